/*
 * Hosts the login web page in a fragment. onCreateView inflates a layout looked up by name and
 * configures a WebViewBase. It then builds a JsWebviewInterface for the "type" extra and loads the
 * PARAM_URL address, with a spinner shown until progress passes 60. The page reports back through
 * the JsHandle methods: handle parses the login JSON, derives the ID-card and adult flags, writes
 * preferences, sends a login response to the container's callback and finishes the activity, while
 * handleAnti forwards raw JSON to the same callback. The WebView, activity and bridge live in
 * static fields, so static helpers reach the fragment created last, and onAttach must run before
 * onCreateView.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;
import com.brivovex.sdk.union.ui.webview.WebViewBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @EDITOR The fragment class of  webview login page
 */
public class WebLoginFragment extends BaseFragment implements IPageLoader, JsHandle {

    public static final String PARAM_URL = "PARAM_URL";
    public static final String TYPE = "type";

    /**
     * Static so loadJs can reach the view without an instance; it is replaced on each onCreateView
     * and cleared when the fragment of that activity is destroyed.
     */
    private static WebViewBase webView;

    /**
     * Set by setHAndW and read only when onCreateView passes them to setRadius, so both stay 0
     * unless setHAndW is called before the view is created.
     */
    private int height;

    private int width;

    /**
     * url to be loaded
     */
    private String url;
    /**
     * Assigned in onAttach; loadJs, the progress dialog, handle and the YSDK helpers all use it.
     */
    private static Activity mActivity;
    /**
     * Created in onCreateView; until then the static pause and resume hooks do nothing.
     */
    private static JsWebviewInterface jsWebviewInterface;
    /**
     * Shown just before the URL is loaded and dismissed only from onProgressChanged.
     */
    ProgressDialog progressDialog;

    /**
     * @EDITOR load the js method
     */
    public static void loadJs(final String js) {
        // WebView calls must run on the UI thread, so the script is posted there. The
        // "javascript:" prefix makes loadUrl run it in the current page, e.g. "foo()" becomes
        // "javascript:foo()". Nothing happens before the first onCreateView.
        if (webView != null) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.getUrl();
                        webView.loadUrl("javascript:" + js);
                    }
                });
            } catch (Exception e) {
                // Catches only failures of posting itself, such as a null mActivity; an exception
                // raised later inside run happens on the UI thread and is not caught here.
                System.out.println(e.getMessage());
            }
        }
    }

    public static void onGameResume() {
        // Forwarded to the bridge of the most recently created fragment; a no-op before any view
        // exists.
        if (jsWebviewInterface != null) {
            jsWebviewInterface.onGameResume();
        }
    }

    public static void onGamePause() {
        if (jsWebviewInterface != null) {
            jsWebviewInterface.onGamePause();
        }
    }


    /**
     * @EDITOR Settings the height and width of the dialog
     */
    public void setHAndW(int height, int width) {
        // Only stored; a view that already exists keeps the radius it was given.
        this.height = height;
        this.width = width;
    }

    @Override
    /**
     * @EDITOR Create parent class method for setting current activity
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Recorded statically before any view exists; onCreateView relies on it for the WebView
        // client, the YSDK init and the progress dialog.
        mActivity = activity;
        ActivityContainer.setLoginUIStatus(true);
    }

    /**
     * @EDITOR rewrite method for create view
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("onCreateView, " + this.getClass().getSimpleName());
        Log.i("savedInstanceState: " + savedInstanceState);
        // The callback is read from WebActivityContainer here and again in handleAnti, so it
        // follows whatever the container currently holds.
        callback = WebActivityContainer.getLoginCallback();
        // Resources are resolved by name at runtime: the layout against packageName, the view id
        // against the activity's package. getIdentifier returns 0 for an unknown name, and
        // inflation then fails.
        int layoutId = getResources().getIdentifier("iyw_fragment_web_login",
                "layout", packageName);
        View contentView = inflater.inflate(layoutId, container, false);
        int webviewId = getResources()
                .getIdentifier("yw_login_webview", "id",
                        activity.getPackageName());
        webView = contentView.findViewById(webviewId);
        webView.initClient(WebActivityContainer.getIimageChosser(),mActivity);

        webView.setRadius(width, height, 20f);
        webView.setPageLoader(this);

        int type = getExtra().getInt(TYPE);
        // The fragment itself is passed twice as the bridge's callbacks, and the type extra
        // decides how the bridge behaves.
        jsWebviewInterface = new JsWebviewInterface(type, this, this, webView);
        // Only in the YYB build: YSDK is started, and its callback later feeds credentials into
        // the page through the bridge.
        if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
            initYsdk(mActivity);
            if (type == PayManager.ACTION_PAY) {//支付页面
                jsWebviewInterface.initPayYsdk();
            }
        }


        /**
         * 移除系统在这些版本中默认注入的、可能被用于远程代码执行的接口
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {

                webView.removeJavascriptInterface("searchBoxJavaBridge_");

                webView.removeJavascriptInterface("accessibility");

                webView.removeJavascriptInterface("accessibilityTraversal");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // On API 21 and later HTTP content is never loaded into an HTTPS page and third-party
        // cookies are accepted; older versions keep the platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // A missing PARAM_URL extra leaves url null.
        url = getExtra().getString(PARAM_URL);
        progressDialog = new ProgressDialog(mActivity, ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("努力加载中...");
        progressDialog.show();
        webView.loadUrl(url);


        return contentView;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Closes the spinner once progress exceeds 60: 61 closes it, 60 leaves it open. Later
        // calls dismiss again, and any exception is only logged.
        if (progress > 60) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log.i("dismiss error" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPageFinished() {

    }


    @Override
    public void handleAnti(String msg) {
        // Malformed JSON is only printed, so the callback is not called in that case.
        try {
            JSONObject data = new JSONObject(msg);
            callback = WebActivityContainer.getLoginCallback();
            callback.onFinished(0, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @EDITOR keep the login message in UserInfo class
     */
    @Override
    public void handle(String message) {
        try {
            // Only user_id is read with getString. If it is missing, JSONException lands in the
            // catch, no callback runs and the activity stays open. Other fields fall back to "" or
            // 0.
            JSONObject obj = new JSONObject(message);
            String authorizeCode = obj.optString("session_id");
            String userName = obj.optString("user_name");
            String accessToken = obj.optString("access_token");
            String user_id = obj.getString("user_id");
            int loginFlag = obj.optInt("login_flag");
            int bindFlag = obj.optInt("bind_flag");
            String bind_status = obj.optString("bind_status");
            String is_bind_ID_card = "0";
            String is_adult = "0";
            String anti_indulged_info = obj.optString("anti_indulged_info");
            String id_status;
            // An empty or missing field counts as "0"; any other non-JSON value throws in the parse
            // and ends handle in the catch block.
            if (!TextUtils.isEmpty(anti_indulged_info) && !"0".equals(anti_indulged_info)) {
                JSONObject antiJson = new JSONObject(anti_indulged_info);

                // 疲劳度判断字段
                if(antiJson.optString("fatigue_state").equals("0")){
                    //正常玩家
                    id_status="3";
                }else{
                    // When fatigue_state is not "0", id_status comes straight from the server
                    // object.
                    id_status = antiJson.optString("id_status");
                }

                // id_status "1" leaves both flags "0" and marks the user as a guest. "3" sets both
                // flags to "1". Any other value, e.g. "2", gives is_bind_ID_card "1" and is_adult
                // "0".
                if (!"1".equals(id_status)) {
                    is_bind_ID_card = "1";
                }
                if (id_status.equals("3")) {
                    is_adult = "1";
                }
                //存游客信息
                SharedPreferences sp = mActivity.getSharedPreferences(BasePreference.SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // is_guest is written as true only for id_status "1"; other values leave the
                // stored flag as it was.
                if("1".equals(id_status)){
                    editor.putBoolean("is_guest",true);
                    editor.apply();
                }
                // The dialog URL is stored for every parsed anti_indulged_info object, as "" when
                // it has no url key.
                String dialogUrl = antiJson.optString("url");
                editor.putString("antiindulgence_dialog",dialogUrl).apply();
            }
            COMMON_URL.bindStatus = bind_status;
            if (ThirdSdkInfo.TTinfo.isTtUp()) {
            }

            // Only the user name goes into the stored UserInfo. The response carries user_id, the
            // name, the session_id value and the two flags.
            UserInfo info = new UserInfo();
            info.setUserName(userName);
            UserManager.getInstance().storeUserInfo(activity, info,
                    null);
            callback.onFinished(0, UserInfo.makeLoginResponse(user_id, userName,
                    authorizeCode, is_bind_ID_card, is_adult));
            // The hosting activity is finished only after the callback has received the result.
            mActivity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the statics only while they still belong to this fragment's activity.
        if (mActivity == getActivity()) {
            webView = null;
            mActivity = null;
            jsWebviewInterface = null;
        }
    }


    private void initYsdk(Activity activity) {
        // When YSDK reports back, user_name and pass from its data go to the bridge's third-party
        // login; a missing key only prints the JSONException.
        ThirdPartySDKImpl.getInstance().initYSDK(activity, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {//自动登录 用户账号密码
                try {
                    jsWebviewInterface.ysdkthirdPartyLogins(data.getString("user_name"), data.getString("pass"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void ysdkLogin(String openId, String pass) {

        BasePreference spf = new BasePreference(mActivity);
        // The bridge login runs only while the "canYsdkLogin" preference is true.
        boolean canYsdkLogin = spf.getBoolean("canYsdkLogin");
        if (canYsdkLogin) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_name", openId);
                obj.put("pass", pass);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsWebviewInterface.ysdkthirdPartyLogins(openId, pass);
        }
    }

    private void autoLogin() {
        // For the YYB build with canYsdkLogin set, the stored autoOpenId is turned into a password
        // by UserAction, and both go to ysdkLogin, which checks the same flag again.
        if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
            BasePreference spf = new BasePreference(mActivity);
            boolean isAutoLogin = spf.getBoolean("canYsdkLogin");
            if (isAutoLogin) {
                String openId = spf.getString("autoOpenId");
                String pass= UserAction.getInstance(). generatePassword(openId);
                ysdkLogin(openId, pass);
            }
        }

    }


}
