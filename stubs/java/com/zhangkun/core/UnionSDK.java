/*
 * Stand-in for the Zhangkun channel SDK, a sign-in and billing service that can't be had here. It
 * keeps the calls the channel project makes and answers them plainly: init succeeds, login succeeds
 * with a fresh authorize code, logout answers through the caller's callback, pay always answers
 * unpaid, and exit asks the player whether to leave. Each call is logged under the tag "ZKUnionSDK".
 */
package com.zhangkun.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zhangkun.core.common.bean.PayInfo;
import com.zhangkun.core.common.bean.SdkInfo;
import com.zhangkun.core.common.bean.UnionUserInfo;
import com.zhangkun.core.interfaces.ExitCallBack;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;

import java.util.UUID;

public class UnionSDK {

    private static final String TAG = "ZKUnionSDK";
    private static final UnionSDK instance = new UnionSDK();

    /**
     * For a logout the channel starts by itself (from its own UI); the stand-in has none.
     */
    private UnionCallBack logoutCallBack;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        return instance;
    }

    public void setLogoutCallBack(UnionCallBack callBack) {
        logoutCallBack = callBack;
    }

    public void init(Activity activity, UnionCallBack callBack) {
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            SdkInfo.getInstance().setAppId(String.valueOf(metaData.get("ZK_APP_ID")));
        } catch (PackageManager.NameNotFoundException e) {
            callBack.onFailure(e.getMessage());
            return;
        }
        Log.d(TAG, "init appId=" + SdkInfo.getInstance().getAppId());
        callBack.onSuccess(null);
    }

    public void login(Activity activity, UnionCallBack<LoginResponse> callBack) {
        String code = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "login authorize_code=" + code);
        callBack.onSuccess(new LoginResponse(code, "zk_" + code.substring(0, 8)));
    }

    public void logout(Activity activity, UnionCallBack callBack) {
        Log.d(TAG, "logout");
        callBack.onSuccess(null);
    }

    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        Log.d(TAG, "onLoginRsp " + userInfo);
    }

    public void pay(Activity activity, PayInfo payInfo, UnionCallBack callBack) {
        Log.d(TAG, "pay " + payInfo);
        callBack.onFailure("未支付");
    }

    public void exit(Activity activity, final ExitCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExitGame();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onContinueGame();
                    }
                })
                .show();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
