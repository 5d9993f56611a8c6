/*
 * Adapter interface through which the SDK drives the TT statistics SDK: setup with app name,
 * channel and aid, pause and resume hooks, binding the user id, and events for roles, login,
 * register and purchase. SDKManager.init calls init only when ThirdSdkInfo.TTinfo.isTtUp() is
 * true.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;
import android.content.Context;

/**
 * 头条统计SDK的适配接口
 */
public interface TTSDK {

    void init(String appName, String channel, int aid, Activity activity);

    void onPause(Context context);

    void onResume(Context context);

    void setUserUniqueID(String user_id);

    void clearUserUniqueId();

    void createRole(String gamerole_id);

    void updateRole(int level);

    void login(String label, boolean is_login_success);

    void register(String label, boolean is_register_success);

    void purchase(String content_type, String content_name, String content_id, int content_num,
                  String order_id, String currency, boolean is_success, int money_amount);
}
