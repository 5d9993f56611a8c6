package com.brivovex.sdk.union;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.prinodor.issuedsdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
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
        if (server == null) {
            server = new UnionServer(0, Collections.singletonList("10086"));
            System.setProperty("union.host", server.url());
        }
        ReflectionHelpers.setStaticField(UnionSDK.class, "initContext", null);
        ReflectionHelpers.setStaticField(UnionSDK.class, "saCallBack", null);
        ReflectionHelpers.setStaticField(UnionSDK.class, "saStartCallback", null);
        ReflectionHelpers.setField(UserManager.getInstance(), "userInfo", null);
        ActivityContainer.setLoginUIStatus(false);
        UnionSDK.getInstance().onCloseFloatWidget();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected Result init() throws Exception {
        Result result = new Result();
        UnionSDK.getInstance().init(game, 6, false, result);
        PhoneHost.settle();
        return result;
    }

    /** Opens the container the last startActivity asked for. */
    protected static ActivityController<? extends Activity> openStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) ReflectionHelpers.loadClass(
                UnionTestBase.class.getClassLoader(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The page sends one bridge message to the named Java handler, as its script does. */
    protected static void pageCalls(Activity container, String handler, String data) throws Exception {
        WebView webView = container.findViewById(R.id.yw_login_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/"
                + URLEncoder.encode("[" + message + "]", "UTF-8"));
    }
}
