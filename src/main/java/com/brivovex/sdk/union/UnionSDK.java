/*
 * Serves as a single entry point that a game calls for initialization, login, account switching,
 * payment, the floating widget, role and log reporting, a VIP check and Activity lifecycle
 * forwarding. init must run first: it records the first Activity in static initContext, and most
 * other methods check that field or read it, so before init they show a toast or fail. init also
 * builds a TTSDK adapter over TeaAgent, AppLogNewUtils and EventUtils. Later calls reach that
 * adapter through getTTSDK and the lifecycle hooks, but only when ThirdSdkInfo.TTinfo.isTtUp() is
 * true. Login results arrive by callback and are cached in instance fields. Results are passed
 * back to the game on the main thread through its ICallback or CallbackListener.
 */
package com.brivovex.sdk.union;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.IAppStatus;
import com.brivovex.sdk.union.iapi.TTSDK;
import com.brivovex.sdk.union.model.CallbackListener;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.GDTSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.NetUtils;
import com.brivovex.sdk.union.util.PollingTTOrder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionSDK implements IAppStatus {
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way in and
     * all state below is shared process-wide.
     */
    private static final UnionSDK instance = new UnionSDK();
    private TTSDK ttInstance;

    private String accessToken;
    private String uid;
    /**
     * Static account-switch callbacks: switchingAccount prefers saStartCallback when both are set
     * and falls back to saCallBack.
     */
    private static ICallback saCallBack, saStartCallback;
    private ICallback authenTicationCallback;
    private String userName;

    private long authorizeCode;
    /**
     * Set once by the first init and never reassigned here; its null value is the "not
     * initialized" test used by normalLogin, onPay and onShowFloatWidget.
     */
    private static Activity initContext;
    private static Activity loginContext;
    private static Activity floatContext;
    /**
     * Static guard that stops onShowFloatWidget from posting a second float window until
     * onCloseFloatWidget or onDestroy clears it.
     */
    private static boolean isFloatWidgetShowed = false;
    private String userID;
    private String id_status;
    /**
     * Copied from init; when false, initUserInfo starts anti-addiction polling after login.
     */
    private boolean isSuppAntiAddiction = false;
    /**
     * Callbacks for the READ_PHONE_STATE request made in init; they use the activity field, so
     * init must assign activity before requesting.
     */
    private PermissionCallBack requestPermissonCallback = new PermissionCallBack() {
        @Override
        public void accept(String permission) {
            NetUtils.upInitInfo(activity);
        }

        @Override
        public void reject(String permission) {
            Toast.makeText(activity, "您拒绝了授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void alwaysReject(String permission) {

        }
    };
    /**
     * Latest Activity passed to init; it is overwritten on every call, even a repeated init that
     * is otherwise ignored.
     */
    private Activity activity;

    private UnionSDK() {

    }

    public static UnionSDK getInstance() {
        return instance;
    }

    public Activity getInitContext() {
        return initContext;
    }

    public Activity getLoginContext() {
        return loginContext;
    }

    public TTSDK getTTSDK() {
        return ttInstance;
    }

    /**
     * SDK初始化，调用SDK任何接口前请先初始化，得到初始化Log.i,并处理好返回值
     *
     * @param activity   当前Activity
     * @param orientation 方向
     */
    @Override
    public void init(Activity activity, int orientation, boolean isSuppAniAddiction, ICallback iCallback) {
        // Assigned before the permission request because requestPermissonCallback reads this field
        // when the user answers.
        this.activity = activity;
        // Runs on every init call, not just the first, so a repeated init can prompt again while
        // the permission is still not granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            try {
                PermissionManager.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE, requestPermissonCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starts device-identifier setup on every init call, even when the permission prompt above
        // is still pending.
        DeviceInfo.getInstance(activity).initMEI();
        // The adapter is rebuilt on every init call, before the duplicate-init check, so getTTSDK
        // returns the newest instance even when the rest of init is skipped.
        this.ttInstance = new TTSDK() {
            @Override
            public void init(String appName, String channel, int aid, Activity activity) {
                Log.d("TTinit", "  == start");
                // Binds the analytics agent to the app name, channel and aid given by the
                // caller; later events from this adapter depend on it.
                TeaAgent.init(TeaConfigBuilder.create(activity)
                        .setAppName(appName)
                        .setChannel(channel)
                        .setAid(aid)
                        .createTeaConfig());
                Log.d("TTinit", "appName=" + appName + "  channel =" + channel + "  aid = " + aid);
            }

            @Override
            public void onPause(Context context) {
                TeaAgent.onPause(context);
            }

            @Override
            public void onResume(Context context) {
                TeaAgent.onResume(context);
            }

            @Override
            public void setUserUniqueID(String user_id) {
                TeaAgent.setUserUniqueID(user_id);
            }

            @Override
            public void clearUserUniqueId() {
                // Passing null unbinds the user id set by setUserUniqueID, so later events carry
                // no user id.
                TeaAgent.setUserUniqueID(null);
            }

            @Override
            public void createRole(String gamerole_id) {
                // Each role event sends one JSON field under a fixed event name; a JSONException
                // on put is only logged and the event is still sent.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("gamerole_id", gamerole_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("create_gamerole", obj);
            }

            @Override
            public void updateRole(int level) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("level", level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("update_level", obj);
            }

            @Override
            public void login(String label, boolean is_login_success) {
                EventUtils.setLogin(label, is_login_success);
                Log.d("头条>>>>","头条注登录上报");
            }

            @Override
            public void register(String label, boolean is_register_success) {
                EventUtils.setRegister(label, is_register_success);
                Log.d("头条>>>>","头条注册上报");
            }

            @Override
            public void purchase(String content_type, String content_name, String content_id, int content_num, String order_id, String currency, boolean is_success, int money_amount) {
                EventUtils.setPurchase(content_type, content_name, content_id, content_num, order_id, currency, is_success, money_amount);
            }
        };
        // Only the first call configures orientation, logging and SDKManager; later calls log and
        // return after the steps above.
        if (initContext == null) {
            Log.d("UnionSDK：", "UnionSDK init");
            initContext = activity;

            // Only the three sensor orientations are kept; any other value falls back to sensor
            // landscape, so SCREEN_ORIENTATION_PORTRAIT is stored as sensor landscape.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                SdkInfo.getInstance().setOrientation(orientation);
            else
                SdkInfo.getInstance().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Logging is on or off according to SDKManager.isDebugEnble for the init Activity, and
            // that setting holds for the rest of the process.
            if (SDKManager.isDebugEnble(activity))
                Log.enableLog();
            else
                Log.disableLog();
            isSuppAntiAddiction = isSuppAniAddiction;
            // The caller's init callback goes to SDKManager, so the game learns the init result
            // from there and not from this method.
            SDKManager.getInstance().init(activity, iCallback);

        } else {
            // Repeated init is ignored for SDK state, but activity and ttInstance above have
            // already been replaced.
            Log.d("UnionSDK：", "UnionSDK init， 忽略重复初始化");
        }
    }

    /**
     * SDK登出回调，登出之后的处理
     *
     * @param callback 回调
     */
    public void setSwitchingAccountCallBack(ICallback callback) {
        // Writes the static field through this, so the value is shared by every caller of the
        // singleton.
        this.saCallBack = callback;
    }

    /**
     * 实名制回调
     *
     * @param callback 回调
     */
    public void setRealNameCallback(ICallback callback) {
        authenTicationCallback = callback;
        // Also forwarded to FloatButtonView so the floating widget can report real-name results to
        // the same callback.
        FloatButtonView.setAuthenCallback(authenTicationCallback);
    }

    public void setStartSwitchingAccountCallback(ICallback startCallback) {
        this.saStartCallback = startCallback;
    }

    /**
     * 切换账号
     *
     * @param mActivity 当前Activity
     */
    public void switchingAccount(final Activity mActivity) {
        // A start callback takes priority: action 41 runs through ActivityContainer, and its
        // result always triggers a third-party logout before being forwarded.
        if (saStartCallback != null) {
            ActivityContainer.invokeAction(mActivity, 41, null, new ICallback() {
                @Override
                public void onFinished(int retCode, JSONObject jsonObject) {
                    // Logs out of the third-party SDK and sets Util.YYB_LOGIN_FIRST before the
                    // game's callback runs, so the game sees the reset state.
                    ThirdPartySDKImpl.getInstance().logout();
                    Util.YYB_LOGIN_FIRST = true;
                    saStartCallback.onFinished(retCode, jsonObject);
                }
            });
        } else if (saCallBack != null) {
            // Skips the request when the web login UI is already marked as shown, so repeated taps
            // do not stack login screens.
            if (!WebActivityContainer.isLoginUIShowed()) {
                // Stores canYsdkLogin as false before the web login opens.
                new BasePreference(mActivity).setBoolean("canYsdkLogin", false);
                WebActivityContainer.invokeAction(mActivity, 33, null, new ICallback() {
                    @Override
                    public void onFinished(int retCode, JSONObject jsonObject) {
                        if (retCode == 0) {
                            ThirdPartySDKImpl.getInstance().logout();
                            Util.YYB_LOGIN_FIRST = true;
                            try {
                                // authorize_code defaults to 0 when missing; if user_name or uid
                                // is missing, getString throws and the remaining fields keep their
                                // old values.
                                authorizeCode = jsonObject.optLong("authorize_code", 0);
                                userName = jsonObject.getString("user_name");
                                userID = jsonObject.getString("uid");
                                Log.i("authorize_code: " + authorizeCode);
                                Log.i("user_id:" + userID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for every retCode, success or not, so the game must check retCode
                        // itself.
                        saCallBack.onFinished(retCode, jsonObject);
                    }
                });
                // Set after invokeAction returns; isLoginUIShowed above reads this flag.
                WebActivityContainer.setLoginUIStatus(true);
            } else {
                Log.d("UnionSDK：", "invoke Login, not show ui");
            }
        } else {
            // Neither callback is registered, so the only feedback is this toast.
            Toast.makeText(mActivity, "调用登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void initUserInfo(String acc_token, final String userID, final String realUsername) {
        // Dereferences initContext, so init must have run before login data is set, or this throws
        // a NullPointerException.
        SharedPreferences sp = initContext.getSharedPreferences(BasePreference.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sp_edit = sp.edit();
        sp_edit.putString("last_user", userID);
        sp_edit.apply();
        // Updates the shared UserInfo from UserManager in place, so every reader of it sees the
        // new token, uid and real name.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        userInfo.setRealUserName(realUsername);
        userInfo.setAccessToken(acc_token);
        userInfo.setUid(userID);
        // Fetches the exit notice for this user right after login, using the init Activity as
        // context.
        SDKManager.getInstance().getExitNotice(initContext, userID);//拉取退出公告
        // The TT branch takes precedence over the GDT branch; both end by polling and then
        // deleting pending orders for this user and token.
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            UnionSDK.getInstance().getTTSDK().setUserUniqueID(userID);
            UnionSDK.getInstance().getTTSDK().login("account", true);
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", userID);
            maps.put("plain_id", SDKManager.getInstance().getChannelId());
            maps.put("imei", AndroidOSInfo.getIMEI(initContext));
            // Sends user_id, channel id as plain_id and the IMEI to TTUpdateData after the
            // analytics login event above.
            TTUpdateData.getInstance().login(maps);
            //轮询
            PollingTTOrder.getInstance().polling(userID, acc_token);
            PollingTTOrder.getInstance().deleteAll(userID, acc_token);
        }else if(GDTSDKPlugin.getInstance().isGDT()){
            // Passes the same identity fields (user id, IMEI, channel id) to the GDT plugin before
            // order polling starts.
            GDTSDKPlugin.getInstance().setParams(userID, AndroidOSInfo.getIMEI(initContext), SDKManager.getInstance().getChannelId());
            PollingTTOrder.getInstance().polling(userID, acc_token);
            PollingTTOrder.getInstance().deleteAll(userID, acc_token);
        }
        // The listener runs only when a CPS SDK is present, and it starts order polling for the
        // same user and token.
        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
                PollingTTOrder.getInstance().polling(userID, acc_token);
                PollingTTOrder.getInstance().deleteAll(userID, acc_token);

            }
        });
        // For the YYB variant, passes the same identity map to ThirdPartySDKImpl and then calls
        // innerPurchase with the init Activity.
        if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userID);
            params.put("plain_id", SDKManager.getInstance().getChannelId());
            params.put("imei", AndroidOSInfo.getIMEI(initContext));
            ThirdPartySDKImpl.getInstance().setParams(params);
            ThirdPartySDKImpl.getInstance().innerPurchase(initContext);
        }
        if (!isSuppAntiAddiction) {
            // A missing is_guest key reads as true, so an account that never stored this flag
            // counts as a guest and is marked with "1".
            boolean is_guest = sp.getBoolean("is_guest", true);
            if (is_guest) {
                AntiAddiction.getInstance().setIs_guest("1");
            }
            // Starts anti-addiction polling with the user id and token; onStop and onRestart later
            // pause and resume its runnable.
            AntiAddiction.getInstance().polling(initContext, userID, acc_token);
        }

    }

    private void loginInfoUpload(String uid) {

        String appKey = SdkInfo.getInstance().getAppKey();
        String channel = SDKManager.getInstance().getChannelId();
        String imei = AndroidOSInfo.getIMEI(initContext);
        String ip = IntenetUtil.getLocalIpAddress();
        String isPad = String.valueOf(AndroidOSInfo.isPad(initContext));
        String macAddress = SDKManager.getInstance().getMACAddress();
        String network = IntenetUtil.getNetwork(initContext);
        String operator = AndroidOSInfo.getOperator(initContext);
        Point point = ScreenUtils.getRealResolution(initContext);
        String screen = point.x + "*" + point.y;
        String packageName = initContext.getPackageName();
        String model = AndroidOSInfo.getSystemModel();
        String sdkVersion = AndroidOSInfo.getAndroidVersion();
        String time = String.valueOf(System.currentTimeMillis());
        String username = SDKManager.getInstance().getDeviceId();
        String android_id = AndroidOSInfo.getAndroidId(initContext);
    }

    public void invokeAction(final Activity mActivity, final int actionId, Bundle bundle,
                             final ICallback callback) {

        // Every public action goes through normalLogin, which applies the init check and the
        // per-action handling.
        normalLogin(mActivity, actionId, bundle, callback);
    }

    /**
     * 三方登录或登出接口调用
     *
     * @param mActivity 当前Activity
     * @param actionId  输入的操作Id
     * @param bundle    bundle
     * @param callback  回调
     */

    private void normalLogin(final Activity mActivity, final int actionId,
                             Bundle bundle, final ICallback callback) {

        // Before init every action is refused with a toast except action 35, which may run without
        // initContext.
        if (initContext == null && actionId != 35) {

            Toast.makeText(mActivity, "请先初始化", Toast.LENGTH_SHORT).show();

            return;

        }

        switch (actionId) {

            case 33:

                // Remembered statically so getLoginContext returns the Activity that started the
                // last login.
                loginContext = mActivity;

                Log.d("UnionSDK：", "invoke Login");

                // Guarded by the web container's shown flag, so a second login request while the
                // UI is open only logs.
                if (!WebActivityContainer.isLoginUIShowed()) {

                    Log.d("UnionSDK：", "invoke Login, show ui");

                    WebActivityContainer.invokeAction(mActivity, actionId,

                            bundle, new ICallback() {

                                @Override
                                public void onFinished(int retCode, JSONObject jsonObject) {
                                    // On retCode 0 the authorize code, user name and id_status are
                                    // cached; a missing user_name throws and skips id_status, but
                                    // the callback below still runs.
                                    if (retCode == 0) {

                                        try {

                                            authorizeCode = jsonObject.optLong("authorize_code", 0);

                                            userName = jsonObject.getString("user_name");

                                            id_status = jsonObject.optString("id_status");

                                            Log.i("login sucess:" + jsonObject);

                                        } catch (JSONException e) {

                                            e.printStackTrace();

                                        }

                                    }

                                    // Called for every result, so callback must not be null for
                                    // action 33.
                                    callback.onFinished(retCode, jsonObject);

                                }

                            });

                    ActivityContainer.setLoginUIStatus(true);

                } else {

                    Log.d("UnionSDK：", "invoke Login, not show ui");

                }

                break;

            case 34:

                // Actions 34 and 35 wrap the caller's callback only to forward the same retCode
                // and JSON unchanged.
                ActivityContainer.invokeAction(mActivity, actionId, bundle, new ICallback() {

                    @Override
                    public void onFinished(int retCode, JSONObject jsonObject) {

                        callback.onFinished(retCode, jsonObject);

                    }

                });

                break;

            case 35:

                ActivityContainer.invokeAction(mActivity, actionId, bundle, new ICallback() {

                    @Override
                    public void onFinished(int retCode, JSONObject jsonObject) {

                        callback.onFinished(retCode, jsonObject);

                    }

                });

                break;

            default:

                // Any other action id goes to ActivityContainer with the caller's callback passed
                // straight through.
                ActivityContainer.invokeAction(mActivity, actionId, bundle, callback);

                break;

        }
    }

    /**
     * 支付接口
     *
     * @param mActivity 当前Activity
     * @param orderInfo 支付所需信息
     * @param callback  回调
     */
    public void onPay(final Activity mActivity, final HashMap<String, Object> orderInfo,
                      final ICallback callback) {
        Log.d("UnionSDK：", "UnionSDK onPay");
        // In debug mode the tester picks a pay mode from a dialog; the chosen row index (0 or 1)
        // is the mode passed to invokePay.
        if (SdkInfo.getDebug()) {
            // Row order matters: index 0 is the same mode the release branch below always uses.
            String[] item = {"WEB版", "Activity版"};
            if (initContext != null)
                new AlertDialog.Builder(mActivity)
                        .setItems(item, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Pays with the Activity given to onPay, not initContext;
                                // initContext is only checked to make sure init ran.
                                PayManager.getInstance().invokePay(mActivity, orderInfo, callback, which);
                                dialog.dismiss();
                            }
                        }).show();
            else
                Toast.makeText(mActivity, "请先初始化", Toast.LENGTH_SHORT).show();
        } else {
            // Outside debug the mode is always 0 and no chooser is shown.
            if (initContext != null)
                PayManager.getInstance().invokePay(mActivity, orderInfo, callback, 0);
            else
                Toast.makeText(mActivity, "请先初始化", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示悬浮球
     *
     * @param mActivity 当前Activity
     */
    public void onShowFloatWidget(final Activity mActivity) {
        Log.i("onShowFloatWidget");
        // The float widget is never shown or closed for the YYB, Huawei or MIUI variants; both
        // methods return without doing anything for them.
        if (!ThirdPartySDKImpl.getInstance().isYYBSDK() && !ThirdPartySDKImpl.getInstance().isHuaWeiSDK() && !ThirdPartySDKImpl.getInstance().isMIUISDK()) {
            try {
                if (initContext != null) {
                    if (!isFloatWidgetShowed) {
                        // The flag is set before the post, so a second call before the window
                        // appears is still ignored.
                        isFloatWidgetShowed = true;
                        floatContext = mActivity;
                        // Posted to the main looper, so the window is created asynchronously and
                        // this method may return before it exists.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FloatWindowSmallView.showFloatWindow(mActivity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(mActivity, "请先初始化", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Only exceptions thrown before the post reset the flag; a failure inside the
                // posted runnable is caught there and leaves it set.
                isFloatWidgetShowed = false;
                Log.w("UnionSDK, Floatwidget Load Fail\n" + e.getMessage());
            }
        }
    }

    /**
     * 关闭悬浮球
     */
    public void onCloseFloatWidget() {
        if (!ThirdPartySDKImpl.getInstance().isYYBSDK() && !ThirdPartySDKImpl.getInstance().isHuaWeiSDK() && !ThirdPartySDKImpl.getInstance().isMIUISDK()) {
            // Clears the flag before destroying, so the next onShowFloatWidget can show the widget
            // again even if onDestroy throws.
            isFloatWidgetShowed = false;
            try {
                FloatWindowSmallView.onDestroy();
            } catch (Exception e) {
                Log.w("UnionSDK.java, Floatwidget Close Fail\n" + e.getMessage());
            }
        }
    }

    private void updateStartGame(final Activity mActivity) {
    }

    @Deprecated
    public void initRoleInfo(HashMap<String, Object> user_map) {
    }

    /**
     * 上报角色信息
     *
     * @param params   角色信息
     * @param callback 回调
     */
    public void updateRoleInfo(HashMap<String, String> params, ICallback callback) {
        // Passes straight to SDKManager, which takes over both the role data and the callback.
        SDKManager.getInstance().updateRoleInfo(params, callback);
    }

    /**
     * 生命周期 onCreate()
     *
     * @param mActivity 当前Activity
     */
    @Override
    public void onCreate(final Activity mActivity) {

        // Forwards onCreate first, then passes the launch Intent to
        // ThirdPartySDKImpl.handleIntent.
        ThirdPartySDKImpl.getInstance().onCreate(mActivity);

        Intent intent = mActivity.getIntent();

        ThirdPartySDKImpl.getInstance().handleIntent(intent);

        // CPS onCreate runs only when a CPS SDK instance is present.
        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cpssdkInterface) {
                cpssdkInterface.onCreate();
            }

        });
    }

    /**
     * 生命周期 onResume()
     *
     * @param mActivity 当前Activity
     */
    @Override
    public void onResume(final Activity mActivity) {
        Log.d("Union:", "UnionSDK onResume");
        // Resumes the float window, then the third-party and plugin hooks; TeaAgent resumes only
        // when the TT flag is up, since that is when it is in use.
        FloatWindowSmallView.onResume();
        ThirdPartySDKImpl.getInstance().onResume(mActivity);
        DaLanSDKPlugin.getInstance().onResume(mActivity);
        JiYouCpsPlugin.getInstance().onEveryResume(mActivity);
        GDTSDKPlugin.getInstance().onResume(mActivity);
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            this.ttInstance.onResume(mActivity);
        }
    }

    /**
     * 生命周期 onPause()
     *
     * @param mActivity 当前Activity
     */
    @Override
    public void onPause(final Activity mActivity) {
        Log.d("Union:", "UnionSDK onPause");
        // Pauses the float window and closes its popup so neither stays visible while the Activity
        // is paused.
        FloatWindowSmallView.onPause();
        FloatWindowSmallView.onClosePopupWindow();
        ThirdPartySDKImpl.getInstance().onPause(mActivity);
        DaLanSDKPlugin.getInstance().onPause(mActivity);
        JiYouCpsPlugin.getInstance().onEveryPause(mActivity);
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            this.ttInstance.onPause(mActivity);
        }
    }

    /**
     * 生命周期 onStop()
     *
     * @param mActivity 当前Activity
     */
    @Override
    public void onStop(final Activity mActivity) {
        Log.d("UnionSDK：", "UnionSDK onStop");
        FloatWindowSmallView.onPause();
        FloatWindowSmallView.onClosePopupWindow();
        ThirdPartySDKImpl.getInstance().onStop(mActivity);

        // Removes the pending anti-addiction runnable so polling stops while stopped; onRestart
        // posts it again.
        if (AntiAddiction.getInstance().handler != null && AntiAddiction.getInstance().runnable != null) {
            AntiAddiction.getInstance().handler.removeCallbacks(AntiAddiction.getInstance().runnable);
        }
    }

    /**
     * 生命周期 onRestart()
     *
     * @param mActivity 当前Activity
     */
    @Override
    public void onRestart(final Activity mActivity) {
        ThirdPartySDKImpl.getInstance().onRestart(mActivity);

        // Re-posts the same runnable that onStop removed, so anti-addiction polling resumes right
        // away instead of waiting for its next delay.
        if (AntiAddiction.getInstance().handler != null && AntiAddiction.getInstance().runnable != null) {
            AntiAddiction.getInstance().handler.post(AntiAddiction.getInstance().runnable);
        }
    }

    /**
     * 生命周期 onDestroy()
     *
     * @param mActivity 当前Activity
     */
    @Override
    public void onDestroy(final Activity mActivity) {
        Log.d("UnionSDK：", "UnionSDK onDestroy");
        // Tears down the CPS plugin and float window before forwarding onDestroy to the
        // third-party SDK.
        LingLingCpsPlugin.getInstance().onDestroy();
        // The window is gone, so a later onShowFloatWidget may show it again.
        isFloatWidgetShowed = false;
        FloatWindowSmallView.onDestroy();
        FloatWindowSmallView.onClosePopupWindow();
        ThirdPartySDKImpl.getInstance().onDestroy(mActivity);
    }

    /**
     * 生命周期 onActivityResult()
     *
     * @param mActivity   当前Activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回值
     */
    @Override
    public void onActivityResult(final Activity mActivity, int requestCode,
                                 int resultCode, Intent data) {
        Log.d("UnionSDK：", "UnionSDK onActivityResult");
        // Only the third-party SDK receives activity results; mActivity is only part of the
        // IAppStatus signature.
        ThirdPartySDKImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期 onNewIntent()
     *
     * @param intent 当前Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Also reached from onCreate with the launch Intent, so both the first and later Intents
        // reach the same handler.
        ThirdPartySDKImpl.getInstance().handleIntent(intent);
    }

    /**
     * 数据上报
     *
     * @param typeId 数据上报Id
     * @param map    数据
     */
    public void logReport(int typeId, HashMap<String, String> map) {
        // For type ids 383 and 634 the map is also saved as player info before the normal report.
        if (typeId == 383 || typeId == 634)
            ThirdPartySDKImpl.getInstance().savePlayerInfo(map);
        // Uses initContext, so reports sent before init get a null context.
        LogModel.logReport(typeId,//报表Id
                map,
                initContext //获取context
        );
    }

    public void isVIP(String user_id, final CallbackListener<Boolean> callbackListener) {
        String appKey = SDKManager.getInstance().getAppKey();
        // Both checks only log and return, so the listener gets no callback when the user id or
        // app key is empty.
        if (user_id == null || "".equals(user_id)) {
            android.util.Log.e("union", "没有用户信息");
            return;
        }
        if (appKey == null || "".equals(appKey)) {
            android.util.Log.e("union", "没有appKey");
            return;
        }
        // Asynchronous POST of user_id and appkey; every result path below posts to the main
        // thread before calling the listener.
        OkHttpUtils.post().url(COMMON_URL.CHECK_VIP)
                .addParams("user_id", user_id)
                .addParams("appkey", appKey)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error reports false, so callers cannot tell a failed request from a
                // non-VIP user.
                uiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.callback(false);
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when code is missing, so only {"code":1} gives true;
                    // {"code":0} or {} gives false.
                    final int ret = jsonObject.optInt("code");
                    uiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.callback(1 == ret);
                        }
                    });
                } catch (JSONException e) {
                    android.util.Log.e("是否为VIP", "请求异常");
                    // Unparseable response text is also reported as false.
                    uiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.callback(false);
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    public void showVIPWindows(final Context context) {
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Opens a fixed VIP service page through WebActivityContainer, posted to the main
                // thread.
                WebActivityContainer.payVipServer(context, "https://h5.sdkhost.example/h5sdk/apiYellowLogin/vip-customer?type=snmj");
            }
        });

    }

    public void showTrigAntiIndulgence(final Context context, final int type, final ICallback anitCallback) {
        uiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog URL comes from the NorteriaConfig preference antiindulgence_dialog, and
                // the type is added as a query, so type 2 gives the stored URL followed by
                // ?quit_type=2.
                String url = context.getSharedPreferences(BasePreference.SP_NAME, Context.MODE_PRIVATE).getString("antiindulgence_dialog", "");
                WebActivityContainer.showTrigAntiIndulgence(context, url+"?quit_type="+type, anitCallback);
            }
        });
    }

    private void uiThread(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable runs after the current call stack
        // returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
