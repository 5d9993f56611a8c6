/*
 * Demo activity that drives the LWSDK singleton end to end: onCreate wires each button to onClick,
 * shows the splash, initialises the SDK, forwards onCreate and registers an account listener. A
 * login success delivers JSON whose authorize fields secondaryValidation signs and posts to the
 * token endpoint, and a reply with ret 1 passes the returned id, name and token to initUserInfo,
 * while other outcomes log out. The buttons then exercise payment, role reports, coin use, the
 * float view and anti-indulgence prompts, and every Activity lifecycle, result and configuration
 * callback is forwarded to the SDK. realNameCallback is the state shared between the login
 * listener and the anti-indulgence buttons.
 */
package com.prinodor.issuedsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prinodor.baselibrary.bean.LWConstants;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.NetworkUtils;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.TimeUtils;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.info.PlayerInfo;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LWSDK--Demo
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private static boolean isFront;
    /**
     * Holds this activity so anonymous listeners can pass the Activity itself to SDK calls rather
     * than their own instance.
     */
    private Activity activity;
    /**
     * Stays null until a login result reports is_bind_ID_card as "0"; the tourist and child
     * buttons pass whatever it holds at tap time.
     */
    private LWCallBackListener realNameCallback;

    private Button mBtnInit;
    private Button mBtLogin;
    private Button mBtSwitchAccount;
    private Button mBtShowFloatView;
    private Button mBtDismissFloatView;
    private Button mBtPay;
    private Button mBtServerPage;
    private Button mBtRoleCreatePage;
    private Button mBtRoleCreateSuccess;
    private Button mBtEnterGame;
    private Button mBtUpdateRoleDate;
    private Button mBtIngotConsumption;
    /**
     * Application context, used for the toasts shown from inside listeners.
     */
    private Context context;
    private Button mBtnTourist;
    private Button mBtnChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_action_tombstone);
        context = getApplicationContext();
        activity = MainActivity.this;
        //初始化按钮
        mBtnInit = findViewById(R.id.bt_init);
        mBtLogin = findViewById(R.id.bt_login);
        mBtSwitchAccount = findViewById(R.id.bt_switch_account);
        mBtShowFloatView = findViewById(R.id.bt_show_float_view);
        mBtDismissFloatView = findViewById(R.id.bt_dismiss_float_view);
        mBtPay = findViewById(R.id.bt_pay);
        mBtServerPage = findViewById(R.id.bt_server_page);
        mBtRoleCreatePage = findViewById(R.id.bt_role_create_page);
        mBtRoleCreateSuccess = findViewById(R.id.bt_role_create_success);
        mBtEnterGame = findViewById(R.id.bt_enter_game);
        mBtUpdateRoleDate = findViewById(R.id.bt_update_role_date);
        mBtIngotConsumption = findViewById(R.id.bt_ingotConsumption);
        mBtnTourist = findViewById(R.id.btnTourist);
        mBtnChild = findViewById(R.id.btnChild);
        //设置按钮点击事件
        mBtnInit.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mBtSwitchAccount.setOnClickListener(this);
        mBtShowFloatView.setOnClickListener(this);
        mBtDismissFloatView.setOnClickListener(this);
        mBtPay.setOnClickListener(this);
        mBtServerPage.setOnClickListener(this);
        mBtRoleCreatePage.setOnClickListener(this);
        mBtRoleCreateSuccess.setOnClickListener(this);
        mBtEnterGame.setOnClickListener(this);
        mBtUpdateRoleDate.setOnClickListener(this);
        mBtIngotConsumption.setOnClickListener(this);
        mBtnTourist.setOnClickListener(this);
        mBtnChild.setOnClickListener(this);
        // SDK calls run in this order: splash shown, init with debug true, lifecycle onCreate,
        // then the account listener is registered.
        LWSDK.getInstance().startSplashFragment(activity, true);
        init();
        LWSDK.getInstance().onCreate(this, savedInstanceState);
        // data.toString() must be JSON object text; otherwise JSONException is caught and printed,
        // and no server validation happens.
        LWSDK.getInstance().setAccountCallBackLister(this, new LWCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject object = new JSONObject(data.toString());
                    String isBindIdCard = object.optString("is_bind_ID_card");
                    String isAdult = object.optString("is_adult");
                    // optString gives its default for a missing key, which does not equal "0", so
                    // in that case no real-name listener is registered.
                    if (isBindIdCard.equals("0")) {//需要实名制
                        // Both bodies are empty, so real-name results reaching this listener are
                        // discarded.
                        realNameCallback = new LWCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {

                            }
                        };
                        LWSDK.getInstance().setRealNameCallbackListener(activity, realNameCallback);
                    }
                    // Missing fields come back from optString as defaults and still enter the
                    // signature and the post unchanged.
                    String authorize_code = object.optString("authorize_code");
                    String gameId = object.optString("xx_game_id");
                    String channel = object.optString("channel");
                    String ext_info = object.optString("ext_info");
                    String gameSecret = object.optString("xx_game_secret");
                    secondaryValidation(authorize_code, gameId,gameSecret, channel, ext_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Code 104 reopens the SDK login with no extra parameters; every other failure
                // code only shows msg as a toast.
                if (errorCode == 104) {
                    LogUtils.d("回到游戏登录页面");
                    LWSDK.getInstance().login(activity, null);
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //用登录返回的授权信息向服务器换取用户信息
    private void secondaryValidation(String authorizeCode, String gameId, String gameSecret, String channel, String extInfo) {
        // Time and IP are read once so the same values go into the signed string and the posted
        // parameters.
        String time = TimeUtils.unixTime();
        String localIpAddress = NetworkUtils.getLocalIpAddress();
        //签名顺序为
        //authorize_code      接口返回
        //channel             接口返回
        //ext_info            接口返回
        //ip                  本机ip
        //time                当前系统时间戳
        //xx_game_id          游戏id
        //xx_game_secret      游戏secret
        String sign = Security.generateMD5String("authorize_code=" + authorizeCode
                + "&channel=" + channel
                + "&ext_info=" + extInfo
                + "&ip=" + localIpAddress
                + "&time=" + time
                + "&xx_game_id=" + gameId
                + "&xx_game_secret=" + gameSecret);
        // Every signed field is posted except xx_game_secret, which only enters the MD5 input;
        // with authorize_code a, channel c, ext_info e, ip x, time 100, game id 9 and secret s,
        // the hashed string is
        // "authorize_code=a&channel=c&ext_info=e&ip=x&time=100&xx_game_id=9&xx_game_secret=s".
        OkHttpUtils.post().url(LWConstants.URL.TOKEN_URL)
                .addParams("xx_game_id", gameId)
                .addParams("authorize_code", authorizeCode)
                .addParams("ip", localIpAddress)//由游戏客户端传入
                .addParams("ext_info", extInfo)
                .addParams("channel", channel)
                .addParams("time", time)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows the exception message and logs out of the SDK instead of
                // reaching initUserInfo.
                e.printStackTrace();
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                LWSDK.getInstance().logout(activity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject reply = new JSONObject(response);
                    int ret = reply.optInt("ret");
                    // Only ret 1 counts as success; a missing ret reads as 0 through optInt and
                    // takes the failure branch.
                    if (ret == 1) {
                        // getJSONObject throws when content is absent, so control lands in the
                        // catch, which only prints the trace; neither initUserInfo nor logout
                        // runs.
                        JSONObject content = reply.getJSONObject("content");
                        String playID = content.optString("user_id");
                        String playerName = content.optString("user_name");
                        String token = content.optString("access_token");
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.setPlayerId(content.optString("user_id"));
                        playerInfo.setPlayerName(content.optString("user_name"));
                        playerInfo.setToken(content.optString("access_token"));
                        // Argument order is activity, token, player id, player name.
                        LWSDK.getInstance().initUserInfo(activity,token, playID, playerName);
                    } else {
                        // getString throws when msg is missing, which also skips the toast and the
                        // logout below.
                        String msg = reply.getString("msg");
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                        LWSDK.getInstance().logout(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in onCreate; any other view
        // falls through every branch and nothing happens.
        if (v == mBtLogin) {// 登录
            LWSDK.getInstance().login(this, null);
        } else if (v == mBtSwitchAccount) {// 切换账号
            LWSDK.getInstance().switchAccount(this);
        } else if (v == mBtPay) {// 支付
            PayParams payParams = new PayParams();
            // Order id is the current time in whole seconds, e.g. 5000 ms gives "5", so two taps
            // within the same second produce the same id.
            payParams.setGorder(String.valueOf(System.currentTimeMillis() / 1000));
            payParams.setServerID("1");
            payParams.setServerName("server_name");
            payParams.setRoleID("role_id_test");
            payParams.setAccessToken("fd30163ckpr1echovbg");
            payParams.setRoleLevel("111");
            payParams.setRoleVipLevel("1");
            payParams.setRoleName("role_name_中文_test");
            payParams.setMoney(1);
            // With money 1 and rate 100, this order states that one currency unit buys 100 game
            // coins.
            payParams.setRate(100);//游戏币和人民币比率(１元可以购买多少游戏币)
            payParams.setProductDesc("春节优惠包");
            payParams.setProductId("6");//产品id
            payParams.setProductName("test_月卡_2");//产品名
            payParams.setProductNumber("1");
            payParams.setNotifyUrl(LWConstants.URL.DEMO_NOTIFY);
            // Payment outcomes are shown as toasts: data.toString() on success, msg on failure.
            LWSDK.getInstance().pay(this, payParams, new LWCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Toast.makeText(context, data.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v == mBtServerPage) {
            onServerPage();
        } else if (v == mBtRoleCreatePage) {
            onRoleCreatePage();
        } else if (v == mBtRoleCreateSuccess) {
            onRoleCreateSuccess();
        } else if (v == mBtEnterGame) {
            onEnterGame();
        } else if (v == mBtUpdateRoleDate) {
            onRoleUpGrade();
        } else if (v == mBtShowFloatView) {// 显示悬浮窗
            LWSDK.getInstance().showFloatView(this);
        } else if (v == mBtDismissFloatView) {// 隐藏悬浮窗
            LWSDK.getInstance().dismissFloatView(this);
        } else if (v == mBtIngotConsumption) {
            ingotConsumption();
        } else if (v == mBtnInit) {
            init();
        } else if (v == mBtnTourist) {//做游客提醒
            // The tourist button passes facePersonType 1 and the child button passes 4, each with
            // the current realNameCallback.
            showTrigAntiIndulgence(activity, 1, realNameCallback);
        } else if (v == mBtnChild) {//未成年人防沉迷
            showTrigAntiIndulgence(activity, 4, realNameCallback);
        }
    }

    private void showTrigAntiIndulgence(Activity activity, int facePersonType, LWCallBackListener realNameCallback) {
        LWSDK.getInstance().showTrigAntiIndulgence(activity, facePersonType, realNameCallback);
    }

    /**
     * Runs once from onCreate and again on each tap of the init button, always with debug true;
     * results are only written to the log.
     */
    private void init() {
        LWSDK.getInstance().init(this, true, new LWCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.d("wzc", data.toString());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.d("wzc", "code = " + errorCode + "msg = " + msg);
            }
        });
    }

    /**
     * Sample coin record: trade_count -100 marks spending and leaves remain_count at 1000, and
     * trade_time is a fixed Unix timestamp string.
     */
    private void ingotConsumption() {
        IngotsParams ingotsParams = new IngotsParams();
        ingotsParams.setType(0);
        ingotsParams.setRole_id("角色id");
        ingotsParams.setRole_name("角色名");
        ingotsParams.setServer_id("服务器id");
        ingotsParams.setServer_name("服务器name");
        ingotsParams.setTrade_count(-100);//交易宝石数，负数表示消费
        ingotsParams.setRemain_count(1000);//剩余宝石数
        ingotsParams.setItem_name("购买道具名称");//购买道具名称
        ingotsParams.setItem_count(100);//购买道具数量
        ingotsParams.setTrade_desc("购买1级宝石");//综合描述
        ingotsParams.setTrade_time("1466407828");//交易时间  Unix 时间戳
        LWSDK.getInstance().ingotConsumption(ingotsParams);
    }

    /**
     * The role reports differ only in the reportType handed to getRoleInfo: server page 1, create
     * page 2, create success 3, enter game 4, level up 5, exit 6.
     */
    private void onServerPage() {
        LWSDK.getInstance().submitRoleInfo(this, getRoleInfo(1));
    }

    private void onRoleCreatePage() {
        LWSDK.getInstance().submitRoleInfo(this, getRoleInfo(2));
    }

    private void onRoleCreateSuccess() {
        LWSDK.getInstance().submitRoleInfo(this, getRoleInfo(3));
    }

    private void onEnterGame() {
        LWSDK.getInstance().submitRoleInfo(this, getRoleInfo(4));
    }

    private void onExitrGame() {
        LWSDK.getInstance().submitRoleInfo(this, getRoleInfo(6));
    }

    private void onRoleUpGrade() {
        LWSDK.getInstance().submitRoleInfo(this, getRoleInfo(5));
    }

    /**
     * Builds a fixed sample role whose create time and level-up time share one currentTimeMillis
     * reading in milliseconds.
     */
    private GameRoleParams getRoleInfo(int reportType) {
        long nowTime = System.currentTimeMillis();
        GameRoleParams gameRoleInfo = new GameRoleParams();
        gameRoleInfo.setReportType(reportType);//当前阶段
        gameRoleInfo.setRoleId("1");
        gameRoleInfo.setRoleName("测试用户名");
        gameRoleInfo.setRoleLevel("1");
        gameRoleInfo.setRoleUnionName("测试公会名");
        gameRoleInfo.setServerId("21");
        gameRoleInfo.setServerName("测试服务器名");
        gameRoleInfo.setRoleCreateTime(nowTime);
        gameRoleInfo.setRoleVipLevel("1");//Vip等级
        gameRoleInfo.setRoleUpLevelTime(nowTime);//角色升级时间
        gameRoleInfo.setRoleBalance(111.0F);// 用户余额
        return gameRoleInfo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key down event is consumed and routed to the SDK exit; repeated
        // events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LWSDK.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lifecycle callbacks from here on call super first, then forward the same activity to the
     * SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LWSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LWSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LWSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LWSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LWSDK.getInstance().onRestart(this);
    }

    /**
     * super is not called, so focus changes reach only the SDK.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LWSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        // SDK teardown runs before super.onDestroy, the reverse of the order used by the other
        // forwarded callbacks.
        LWSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LWSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LWSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LWSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LWSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LWSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs here and the SDK decides
        // what back does.
        LWSDK.getInstance().onBackPressed(this);
    }

    /**
     * Both listener bodies are empty, so the VIP answer is discarded.
     */
    public void isVip(String userID) {
        LWSDK.getInstance().isVip(userID, new LWCallBackListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }
}
