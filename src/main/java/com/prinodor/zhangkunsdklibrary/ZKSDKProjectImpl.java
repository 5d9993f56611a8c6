/*
 * Adapts the host's `Project` interface to the `UnionSDK` singleton: each lifecycle, login, pay
 * and exit call is forwarded, and `UnionSDK` callbacks are translated into `LWCallBackListener`
 * results with numeric codes. `init` must run first: it stores the activity in `mContext` and
 * registers the logout callback. `setAccountCallBackLister` must also be called before any login
 * or logout callback fires, because those callbacks all report through `accountCallBackLister`.
 * After login the host calls `initUserInfo`, which saves the access token in `accessToken` for
 * later `pay` calls. The `__xx_game_id__` separator links the token handling and the order
 * numbers.
 */
package com.prinodor.zhangkunsdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.Utils;
import com.zhangkun.core.UnionSDK;
import com.zhangkun.core.common.bean.PayInfo;
import com.zhangkun.core.common.bean.SdkInfo;
import com.zhangkun.core.common.bean.UnionUserInfo;
import com.zhangkun.core.interfaces.ExitCallBack;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;

import java.util.HashMap;

import org.json.JSONObject;

@Keep
public class ZKSDKProjectImpl extends Project {

    private final String TAG = getClass().getCanonicalName();

    /**
     * Marked `volatile` so the double-checked locking in `getInstance` never publishes a partly
     * built instance to another thread.
     */
    private static volatile ZKSDKProjectImpl INSTANCE = null;

    /**
     * Receives login results and logout/switch events. It is read inside asynchronous callbacks,
     * so it must be set before `login`, `logout` or a logout event occurs.
     */
    private LWCallBackListener accountCallBackLister;
    public static final String TKTAG = "掌昆";

    /**
     * Holds the activity passed to `init`. `initUserInfo` needs it to notify `UnionSDK` and does
     * nothing while it is still null.
     */
    private Context mContext;

    private ZKSDKProjectImpl() {
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static ZKSDKProjectImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (ZKSDKProjectImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ZKSDKProjectImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void init(Activity activity, boolean isDebug, final LWCallBackListener initCallBackListener) {
        this.mContext = activity;
        // API 12–18 hide the navigation and status bars. API 19 and above get the immersive sticky
        // flags, which keep the bars hidden after a swipe reveals them. API 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // hide navigation and status bar, immersive sticky
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Registered before `UnionSDK.init`, so a logout raised by `UnionSDK` at any point goes to
        // `accountCallBackLister`.
        UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A successful logout is reported through `onFailure` with code 104, the same path
                // `logout` uses, so the host treats it as an account change rather than an error.
                accountCallBackLister.onFailure(104,"切换账号");

            }

            @Override
            public void onFailure(String msg) {
                accountCallBackLister.onFailure(106,"切换失败");
            }
        });
        // `initCallBackListener` receives either a fixed success message or code 99 with the
        // message from `UnionSDK`.
        UnionSDK.getInstance().init(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                initCallBackListener.onSuccess("初始化成功");
            }

            @Override
            public void onFailure(String msg) {
                initCallBackListener.onFailure(99,msg);
            }
        });

    }

    @Override
    public void startSplashFragment(Activity activity, boolean isShow) {

    }

    @Override
    public void showTrigAntiIndulgence(Activity activity, int type, final LWCallBackListener callback) {

    }

    @Override
    public void setAccountCallBackLister(Activity activity, LWCallBackListener accountCallBackLister) {
        this.accountCallBackLister = accountCallBackLister;
    }

    @Override
    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {

    }

    @Override
    public void login(final Activity activity, HashMap<String, Object> params) {
        // On success this builds the JSON payload the host expects and passes it to
        // `accountCallBackLister`. Any failure, whether from `UnionSDK` or while building the
        // JSON, is reported as code 102.
        UnionSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse data) {
                LogUtils.e(TKTAG, "登录成功");
                String authorize_code = data.getAuthorizeCode();
                // The returned account is read but not used; only the authorize code goes into the
                // payload.
                data.getUnionUserAccount();
                // These values come from the manifest meta-data of the activity's app. A missing
                // key simply becomes whatever `Utils.getMetaData` returns.
                String xx_game_id = Utils.getMetaData(activity, "XX_GAME_ID");
                String xx_game_secret = Utils.getMetaData(activity, "XX_GAME_SECRET");
                String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");

                try {
                    JSONObject exInfo = new JSONObject();
                    exInfo.put("appid", SdkInfo.getInstance().getAppId());
                    JSONObject loginResult = new JSONObject();
                    loginResult.put("authorize_code", authorize_code);
                    loginResult.put("ext_info", exInfo);
                    loginResult.put("xx_game_id", xx_game_id);
                    loginResult.put("xx_game_secret", xx_game_secret);
                    loginResult.put("channel", channel);
                    // The bound-ID and adult flags are always sent as "1", whatever the login
                    // response contains.
                    loginResult.put("is_bind_ID_card", "1");
                    loginResult.put("is_adult", "1");
                    accountCallBackLister.onSuccess(loginResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    accountCallBackLister.onFailure(102,"登录失败:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                accountCallBackLister.onFailure(102,"登录失败");
            }
        });

    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void dismissFloatView(Activity activity) {

    }

    /**
     * Switching accounts is just a logout; the 104/106 result on `accountCallBackLister` tells the
     * host to show login again.
     */
    @Override
    public void switchAccount(Activity activity) {
        logout(activity);
    }

    @Override
    public void switchRoles(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {
        UnionSDK.getInstance().logout(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                accountCallBackLister.onFailure(104,"账号登出成功");
            }

            @Override
            public void onFailure(String msg) {
                accountCallBackLister.onFailure(106,"账号登出失败");
            }
        });
    }

    /**
     * Set by `initUserInfo` and read by `pay`. It stays null if `pay` runs before any
     * `initUserInfo` call.
     */
    private String accessToken;

    @Override
    public void initUserInfo(String token, String unionId, String unionAccount) {
        UnionUserInfo unionUserInfo = new UnionUserInfo();
        // A null token is stored as the literal string "null", not as a null reference.
        if (token == null) {
            accessToken = "null";
            unionUserInfo.setAccess_token(accessToken);
        } else {
            // Only the part before the separator is kept, so "abc__xx_game_id__42" gives the token
            // "abc". A token without the separator is kept whole.
            String[] tokenParts = token.split("__xx_game_id__");
            accessToken = tokenParts[0];
            unionUserInfo.setAccess_token(accessToken);
        }
        unionUserInfo.setUnion_user_id(unionId);
        unionUserInfo.setUnion_user_account(unionAccount);
        unionUserInfo.setVip(false);
        // If `init` has not run yet, the user info is built but never passed to `UnionSDK`.
        if (mContext == null) {
            return;
        }
        UnionSDK.getInstance().onLoginRsp(mContext, unionUserInfo);

    }

    @Override
    public void ingotConsumption(HashMap<String, Object> params) {

    }


    @Override
    public void pay(final Activity activity, HashMap<String, Object> payMap, final LWCallBackListener payCallBackListener) {

        // A null activity or map returns without calling `payCallBackListener`, so the caller gets
        // no result at all.
        if (activity == null || payMap == null) return;
        LogUtils.d(TAG, "pay>>>>payMap" + payMap.toString());
        String xxGameId = Utils.getMetaData(activity, "XX_GAME_ID");
        // `String.valueOf` turns a missing key into the text "null", so absent string fields are
        // sent as "null" rather than failing.
        String out_trade_no = String.valueOf(payMap.get("cp_trade_no"));
        PayInfo payInfo = new PayInfo();
        // A missing or non-numeric `total_fee` or `product_number` makes `parseInt` throw
        // `NumberFormatException` before `UnionSDK` is called.
        payInfo.setTotal_charge(Integer.parseInt(String.valueOf(payMap.get("total_fee"))));
        payInfo.setAccess_token(accessToken);
        // The game id is added using the same separator that `initUserInfo` strips from tokens.
        // For example, `cp_trade_no` "A100" with XX_GAME_ID "7" becomes "A100__xx_game_id__7".
        payInfo.setOut_trade_no(out_trade_no + "__xx_game_id__" + xxGameId);
        payInfo.setRole_id(String.valueOf(payMap.get("app_role_id")));
        payInfo.setRole_name(String.valueOf(payMap.get("app_role_name")));
        payInfo.setServer_id(String.valueOf(payMap.get("server_id")));
        payInfo.setProduct_id(String.valueOf(payMap.get("product_id")));
        payInfo.setProduct_amount(Integer.parseInt(String.valueOf(payMap.get("product_number"))));
        payInfo.setProduct_name(String.valueOf(payMap.get("product")));
        payInfo.setProduct_desc(String.valueOf(payMap.get("body")));
        payInfo.setExtend("");
        payInfo.setCurrency_code("CNY");
        payInfo.setAsync_callback_url(String.valueOf(payMap.get("notify_url")));

        // The outcome is reduced to a fixed success message or code 113; the failure message from
        // `UnionSDK` is dropped.
        UnionSDK.getInstance().pay(activity, payInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                payCallBackListener.onSuccess("支付成功");
            }

            @Override
            public void onFailure(String msg) {
                payCallBackListener.onFailure(113,"支付失败");
            }
        });
        LogUtils.d(TAG, "pay>>>>payInfo" + payInfo.toString());
    }

    @Override
    public void reportData(Activity activity, HashMap<String, String> params) {

    }

    @Override
    public String getChannelID() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getProjectID() {
        return null;
    }

    @Override
    public String getProjectName() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "掌昆SDK.onCreate(activity)");

        UnionSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "掌昆SDK.onStart(activity)");
        UnionSDK.getInstance().onStart(activity);

    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "掌昆SDK.onResume(activity)");
        UnionSDK.getInstance().onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "掌昆SDK.onPause(activity)");
        UnionSDK.getInstance().onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "掌昆SDK.onStop(activity)");

        UnionSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "掌昆SDK.onRestart(activity)");
        UnionSDK.getInstance().onRestart(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "掌昆SDK.onDestroy(activity)");
        UnionSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "掌昆SDK.onNewIntent(intent)");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, " 掌昆SDK.onActivityResult(activity, requestCode, resultCode, intent)");
        // Only the result codes and intent are forwarded; `UnionSDK` does not receive the activity
        // here.
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, " 掌昆SDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)");

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, " 掌昆SDK.onWindowFocusChanged(hasFocus)");
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back presses go to the `UnionSDK` exit flow instead of closing the activity directly;
        // `onContinueGame` then leaves the game running.
        exit(activity);
    }

    @Override
    public void exit(final Activity activity) {
        UnionSDK.getInstance().exit(activity, new ExitCallBack() {
            @Override
            public void onExitGame() {
                // The activity is finished, then the process is killed, so no other activity or
                // service of the app keeps running after the player confirms exit.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onContinueGame() {
                //用户选择继续游戏
            }
        });
    }
}
