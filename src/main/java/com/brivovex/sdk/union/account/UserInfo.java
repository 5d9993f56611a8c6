/*
 * Holds the logged-in user's id, names and access token, set through setters, and builds the JSON
 * the game receives after login. Only uid and accessToken can be read back; SDKManager and
 * PayManager use those two in requests.
 */
package com.brivovex.sdk.union.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录的用户
 */
public class UserInfo {

    private String uid;
    private String userName;
    private String realUserName;
    private String accessToken;

    /**
     * 登录结果：游戏在登录回调中收到的JSON
     */
    public static JSONObject makeLoginResponse(String user_id, String user_name, String authorize_code,
                                               String is_bind_ID_card, String is_adult) {
        // The keys are fixed; any null argument drops its key from the object, because put with a
        // null value removes the mapping.
        JSONObject response = new JSONObject();
        try {
            response.put("uid", user_id);
            response.put("user_name", user_name);
            response.put("authorize_code", authorize_code);
            response.put("is_bind_ID_card", is_bind_ID_card);
            response.put("is_adult", is_adult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRealUserName(String realUserName) {
        this.realUserName = realUserName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
