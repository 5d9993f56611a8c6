/*
 * In-memory holder of the current UserInfo; storeUserInfo only replaces the reference and uses
 * neither its context nor its callback, so nothing outlives the process.
 */
package com.brivovex.sdk.union.account;

import android.content.Context;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * 保存当前登录的用户，登录前为null
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserInfo userInfo;

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void storeUserInfo(Context context, UserInfo info, ICallback callback) {
        userInfo = info;
    }
}
