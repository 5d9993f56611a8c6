/*
 * The container Activity that shows an SDK page (WebLoginFragment) for an action id: 33 login,
 * 41 the account-switch login, 37 pay, 65 the user centre, 69 activities, 70 customer service, 71
 * new games, or 0 for a page given by its address. invokeAction keeps the caller's callback, which
 * the page's result reaches; the login-UI flag is cleared when a container closes. It also serves as
 * the page's image chooser for file inputs.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;

public class ActivityContainer extends Activity {

    /*按地址打开的页面*/
    public static final int ACTION_PAGE = 0;
    /**
     * Request code for the image chooser; onActivityResult checks it so results of other requests
     * are left alone.
     */
    private static final int REQUEST_CHOOSE_FILE = 0x6a;

    /**
     * Static state is shared by every container, WebActivityContainer included. start overwrites
     * loginCallback on each call, so an earlier caller's callback is dropped once another page
     * opens.
     */
    private static boolean loginUIShowed = false;
    private static ICallback loginCallback;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to that instance, so a
     * newer container is not cleared when an older one is destroyed later.
     */
    private static ActivityContainer current;

    /**
     * Held from chooseFile until onActivityResult, then cleared after one delivery.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public static void invokeAction(Activity activity, int actionId, Bundle bundle, ICallback callback) {
        start(activity, ActivityContainer.class, actionId, bundle, callback);
    }

    /**
     * 打开容器显示操作对应的页面；bundle中没有地址时按操作id取
     */
    public static void start(Context context, Class<? extends ActivityContainer> container, int actionId,
                             Bundle bundle, ICallback callback) {
        loginCallback = callback;
        // Copies the caller's bundle so adding the action id and address leaves it unchanged; a
        // null bundle becomes an empty one.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putInt(WebLoginFragment.TYPE, actionId);
        // An address supplied by the caller wins. Otherwise urlOf picks one, and for ids urlOf
        // does not list it stores null, which onCreate treats as an unsupported action.
        if (!extras.containsKey(WebLoginFragment.PARAM_URL)) {
            extras.putString(WebLoginFragment.PARAM_URL, urlOf(actionId));
        }
        Intent intent = new Intent(context, container).putExtras(extras);
        // Starting an Activity from a non-Activity Context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Ids 33 and 41 share the login page with appkey and channel_id in the query. Ids 65, 69, 70
     * and 71 go through withUser, and any other id yields null.
     */
    private static String urlOf(int actionId) {
        switch (actionId) {
            case 33:
            case 41:
                return COMMON_URL.LOGIN_WEB + "?appkey=" + SDKManager.getInstance().getAppKey()
                        + "&channel_id=" + SDKManager.getInstance().getChannelId();
            case 65:
                return withUser(COMMON_URL.getUserCenter());
            case 69:
                return withUser(COMMON_URL.URL_GIFT);
            case 70:
                return withUser(COMMON_URL.URL_CUSTOMER);
            case 71:
                return withUser(COMMON_URL.URL_NEWGAME);
            default:
                return null;
        }
    }

    /*加上appkey与登录用户的令牌*/
    private static String withUser(String url) {
        // Uses "&" when the address already has a query and "?" otherwise, so one ending in ?a=1
        // gets &appkey=… while one with no query gets ?appkey=…. With no logged-in user the
        // access_token parameter is sent empty.
        UserInfo user = UserManager.getInstance().getUserInfo();
        return url + (url.contains("?") ? "&" : "?") + "appkey=" + SDKManager.getInstance().getAppKey()
                + "&access_token=" + (user == null ? "" : user.getAccessToken());
    }

    public static void setLoginUIStatus(boolean showed) {
        loginUIShowed = showed;
    }

    public static boolean isLoginUIShowed() {
        return loginUIShowed;
    }

    public static ICallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Finishes only the most recently created container that is still alive; older ones stay open.
     */
    public static void finshActivity() {
        if (current != null) {
            current.finish();
        }
    }

    /**
     * Returns the most recent live container, or null when none is open, for use as a file
     * chooser.
     */
    public static ActivityContainer getIimageChosser() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        // A null address means neither the caller nor urlOf supplied a page. The container closes
        // and the stored callback gets code -1 with a message naming the action id, or -1 as the
        // id if it is absent.
        if (getIntent().getStringExtra(WebLoginFragment.PARAM_URL) == null) {
            // 没有对应页面的操作
            finish();
            if (loginCallback != null) {
                loginCallback.onFinished(-1, SDKManager.message("不支持的操作：" + getIntent().getIntExtra(WebLoginFragment.TYPE, -1)));
            }
            return;
        }
        FrameLayout content = new FrameLayout(this);
        // A generated id gives the fragment transaction a container to add into without a layout
        // resource.
        content.setId(View.generateViewId());
        setContentView(content);
        // After a recreation the FragmentManager restores the existing fragment, so adding another
        // here would stack a second page.
        if (savedInstanceState == null) {
            WebLoginFragment fragment = new WebLoginFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    /**
     * 网页中选择文件（图片）
     */
    public boolean chooseFile(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Only one chooser request is tracked; a second call before a result replaces the first
        // callback. Returning true tells WebView the callback will be answered later.
        filePathCallback = callback;
        startActivityForResult(params.createIntent(), REQUEST_CHOOSE_FILE);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseResult gives null for a cancelled pick. The null is still delivered, because
        // WebView waits for an answer before it opens another chooser.
        if (requestCode == REQUEST_CHOOSE_FILE && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
        // Any container that closes clears the login-UI flag, even one that was not showing a
        // login page.
        setLoginUIStatus(false);
    }
}
