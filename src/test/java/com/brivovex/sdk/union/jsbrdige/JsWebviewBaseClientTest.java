package com.brivovex.sdk.union.jsbrdige;

import android.app.Activity;
import android.webkit.WebView;

import com.brivovex.sdk.union.UnionTestBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.prinodor.issuedsdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the page's addresses are routed by JsWebviewBaseClient. */
public class JsWebviewBaseClientTest extends UnionTestBase {

    /**
     * Action 70 starts the page read here, and openStarted consumes that intent.
     */
    private Activity openCustomerService() throws Exception {
        init();
        WebActivityContainer.invokeAction(game, 70, null, null);
        return openStarted(game).get();
    }

    @Test
    public void pageAddressesLoadBridgeAddressesFlowAndAppAddressesOpenOutside() throws Exception {
        setMeta("UNION_DEBUG", true);
        Activity page = openCustomerService();
        WebView webView = page.findViewById(R.id.yw_login_webview);
        assertFalse(navigate(page, "https://h5.example/next"));
        // An address with a bare % in its query is also left to the WebView.
        assertFalse(navigate(page, "https://h5.example/sale?off=50%"));
        assertTrue(navigate(page, "yy://__QUEUE_MESSAGE__/"));
        // The client answers the queue address by evaluating the fetch-queue script in the page.
        assertEquals(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, shadowOf(webView).getLastEvaluatedJavascript());

        // Finishing a page load injects the bridge script, which defines
        // window.WebViewJavascriptBridge.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://h5.example/next");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge"));
        // The app address is started as an outside intent with its data unchanged, still encoded.
        // The client then calls closeOrderFrame in the page.
        assertTrue(navigate(page, "weixin://wap/pay?prepayid%3Dwx1"));
        assertEquals("weixin://wap/pay?prepayid%3Dwx1", shadowOf(game).getNextStartedActivity().getDataString());
        String call = shadowOf(webView).getLastEvaluatedJavascript();
        // The message JSON is cut from the evaluated script, from its first { to its last }.
        JSONObject message = new JSONObject(call.substring(call.indexOf('{'), call.lastIndexOf('}') + 1));
        assertEquals("closeOrderFrame", message.getString("handlerName"));
        // A response carrying the callbackId reaches the Java callback, which logs the data under
        // the closeOrderFrame tag.
        pageSends(page, new JSONObject().put("responseId", message.getString("callbackId")).put("responseData", "closed"));
        assertEquals("closed", ShadowLog.getLogsForTag("closeOrderFrame").get(0).msg);
    }

    @Test
    public void anAddressNothingOpensShowsTheToastAndClosesThePage() throws Exception {
        Activity page = openCustomerService();
        // With checkActivities on, a start fails for any intent no activity resolves, so none of
        // the app addresses below can open.
        shadowOf(game.getApplication()).checkActivities(true);
        // This scheme is still reported as handled, and the page stays open.
        assertTrue(navigate(page, "alipays://platformapi/startApp?appId=1"));
        assertFalse(page.isFinishing());
        // This scheme returns false, shows the not-installed toast and finishes the page.
        assertFalse(navigate(page, "mqqwpa://im/chat?uin=1"));
        assertEquals("未安装QQ，请检查", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Any other address that cannot be opened shows the general cannot-open toast.
        navigate(page, "market://details?id=x");
        assertEquals("无法打开超链接，请检查是否安装对应app", ShadowToast.getTextOfLatestToast());
    }
}
