/*
 * Stand-in for the app-store SDKs of the store variants (YYB, Huawei, MIUI), chosen by the SDK type
 * setting; the store SDKs are sign-in services that can't be had here. In the YYB variant initYSDK
 * signs in a store user with a fresh open id and answers with it and its password. Every other call
 * of a store variant is logged as what would be handed to that store's SDK, and for the SDK's own
 * channel (type 0) and the CPS variants nothing is done.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class ThirdPartySDKImpl {

    public static final int SDK_TYPE_YYB = 1;
    public static final int SDK_TYPE_HUAWEI = 2;
    public static final int SDK_TYPE_MIUI = 3;

    private static final String TAG = "ThirdPartySDK";
    private static final ThirdPartySDKImpl instance = new ThirdPartySDKImpl();

    public static ThirdPartySDKImpl getInstance() {
        return instance;
    }

    public boolean isYYBSDK() {
        return SdkInfo.getSDKType() == SDK_TYPE_YYB;
    }

    public boolean isHuaWeiSDK() {
        return SdkInfo.getSDKType() == SDK_TYPE_HUAWEI;
    }

    public boolean isMIUISDK() {
        return SdkInfo.getSDKType() == SDK_TYPE_MIUI;
    }

    private void store(String call) {
        if (isYYBSDK() || isHuaWeiSDK() || isMIUISDK()) {
            Log.d(TAG, "store SDK (type " + SdkInfo.getSDKType() + "): " + call);
        }
    }

    public void initYSDK(Activity activity, ICallback callback) {
        store("initYSDK");
        if (isYYBSDK()) {
            String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            try {
                callback.onFinished(0, new JSONObject().put("user_name", openId)
                        .put("pass", UserAction.getInstance().generatePassword(openId)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void logout() {
        store("logout");
    }

    public void onCreate(Activity activity) {
        store("onCreate");
    }

    public void onResume(Activity activity) {
        store("onResume");
    }

    public void onPause(Activity activity) {
        store("onPause");
    }

    public void onStop(Activity activity) {
        store("onStop");
    }

    public void onRestart(Activity activity) {
        store("onRestart");
    }

    public void onDestroy(Activity activity) {
        store("onDestroy");
    }

    public void handleIntent(Intent intent) {
        store("handleIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        store("onActivityResult " + requestCode + " " + resultCode);
    }

    public void savePlayerInfo(HashMap<String, String> info) {
        store("savePlayerInfo " + info);
    }

    public void setParams(HashMap<String, String> map) {
        store("setParams " + map);
    }

    public void innerPurchase(Context context) {
        store("innerPurchase");
    }
}
