package com.brivovex.sdk.union;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.prinodor.issuedsdk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import phone.PhoneHost;
import server.UnionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game Activity, the union server stand-in (one per sandbox, set before COMMON_URL is read) and
 * the union SDK's process-wide state cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnionTestBase {

    /**
     * Static, so the server and the union.host property pointing at it survive from test to test.
     */
    protected static UnionServer server;
    protected Activity game;

    /** The last result a callback got. */
    protected static class Result implements ICallback {
        public Integer code;
        public JSONObject data;

        @Override
        public void onFinished(int retCode, JSONObject json) {
            code = retCode;
            data = json;
        }
    }

    @Before
    public void setUpUnion() throws Exception {
        // Port 0 lets the system pick a free port. The server is made only once, because
        // union.host must be set before the SDK reads its base address.
        if (server == null) {
            server = new UnionServer(0, Collections.singletonList("10086"));
            System.setProperty("union.host", server.url());
        }
        // These statics outlive a test. Clearing initContext makes the next init act as a first
        // one, and dropping the callbacks and stored user keeps an earlier test's state from
        // answering.
        ReflectionHelpers.setStaticField(UnionSDK.class, "initContext", null);
        ReflectionHelpers.setStaticField(UnionSDK.class, "saCallBack", null);
        ReflectionHelpers.setStaticField(UnionSDK.class, "saStartCallback", null);
        ReflectionHelpers.setField(UserManager.getInstance(), "userInfo", null);
        ActivityContainer.setLoginUIStatus(false);
        // Closes any float widget an earlier test left open, before the new Activity is built.
        UnionSDK.getInstance().onCloseFloatWidget();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted by default so init does not stop at a permission request; UnionInitTest denies
        // it where it needs to.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Changes one of the app's manifest meta-data settings (null removes it). */
    protected void setMeta(String key, Object value) {
        // Edits the package info the shadow package manager holds, so later meta-data reads by the
        // SDK see the change.
        Bundle metaData = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        // Removing first means null leaves the key absent and a new type replaces the old value.
        // Any other non-null type fails the String cast.
        metaData.remove(key);
        if (value instanceof Integer) {
            metaData.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else if (value != null) {
            metaData.putString(key, (String) value);
        }
    }

    protected Result init() throws Exception {
        Result result = new Result();
        // 6 is the orientation argument passed to every init made through this helper.
        UnionSDK.getInstance().init(game, 6, false, result);
        PhoneHost.settle();
        return result;
    }

    /** Opens the container the last startActivity asked for. */
    protected static ActivityController<? extends Activity> openStarted(Activity from) {
        // Takes the next started intent, so each call consumes one. The class is loaded by name
        // because the intent carries only the component name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) ReflectionHelpers.loadClass(
                UnionTestBase.class.getClassLoader(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in through the login page as user 10086 and closes it. */
    protected Result logIn() throws Exception {
        Result result = new Result();
        // invokeAction with 33 is expected to start the login page that openStarted then builds.
        UnionSDK.getInstance().invokeAction(game, 33, null, result);
        ActivityController<? extends Activity> page = openStarted(game);
        // The login handler receives user 10086 with a session id and anti_indulged_info 0.
        pageCalls(page.get(), "login", new JSONObject().put("user_id", "10086").put("user_name", "tom")
                .put("session_id", "778899").put("anti_indulged_info", "0").toString());
        // The page goes through pause, stop and destroy, as leaving it would.
        page.pause().stop().destroy();
        return result;
    }

    /** The page navigates to an address, as the WebView asks its client. */
    protected static boolean navigate(Activity container, final String url) {
        WebView webView = container.findViewById(R.id.yw_login_webview);
        // The proxy answers getUrl with the given address; every other method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                UnionTestBase.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** The page sends its queued bridge messages, as its script does. */
    protected static void pageSends(Activity container, JSONObject... messages) throws Exception {
        // Two navigations, in order. The queue address makes the client ask the page for its
        // queue, then the return/_fetchQueue address carries the messages as URL-encoded JSON, as
        // the page's reply would.
        navigate(container, "yy://__QUEUE_MESSAGE__/");
        navigate(container, "yy://return/_fetchQueue/"
                + URLEncoder.encode(new JSONArray(Arrays.asList(messages)).toString(), "UTF-8"));
    }

    /** The page calls the named Java handler with data. */
    protected static void pageCalls(Activity container, String handler, String data) throws Exception {
        // Sends a single message whose data is the given string, unparsed.
        pageSends(container, new JSONObject().put("handlerName", handler).put("data", data));
    }
}
