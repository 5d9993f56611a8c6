/*
 * Robolectric tests of the login flow that invokeAction code 33 starts: a web login page opens in
 * a container Activity, a page message logs the user in, and the test then checks the result, the
 * saved flags and the container state. The tests also cover the YYB variant handing a generated
 * account to the page, how anti-indulgence info maps to flags, a repeated call, calls before init,
 * and account switching through registered callbacks.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.norteria.sdkpubliclib.utils.Util;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.issuedsdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends UnionTestBase {

    /**
     * The fixed values 10086, tom and 778899 come back in the result as uid, user_name and
     * authorize_code.
     */
    private static JSONObject loginMessage(String antiIndulgedInfo) throws Exception {
        return new JSONObject().put("user_id", "10086").put("user_name", "tom").put("session_id", "778899")
                .put("anti_indulged_info", antiIndulgedInfo);
    }

    /**
     * The url field is the value the flags test later finds stored under antiindulgence_dialog.
     */
    private static String anti(String fatigueState, String idStatus) throws Exception {
        return new JSONObject().put("fatigue_state", fatigueState).put("id_status", idStatus)
                .put("url", "http://anti.example/dialog").toString();
    }

    /** The page the last action opened logs in, then the container closes. */
    private Activity logIn(JSONObject message) throws Exception {
        ActivityController<? extends Activity> container = openStarted(game);
        // Sends the message as the page's login call; the container must finish itself in
        // response.
        pageCalls(container.get(), "login", message.toString());
        assertTrue(container.get().isFinishing());
        // Drives the finishing container through pause, stop and destroy before it is returned.
        container.pause().stop().destroy();
        return container.get();
    }

    @Test
    public void loginPageAnswersThroughTheBridge() throws Exception {
        init();
        Result result = new Result();
        // Action 33 opens the login page; result collects the code and data passed to the
        // callback.
        UnionSDK.getInstance().invokeAction(game, 33, null, result);
        assertTrue(WebActivityContainer.isLoginUIShowed());
        Activity page = logIn(loginMessage(anti("0", "2")));
        assertTrue(page instanceof WebActivityContainer);
        // The page URL must carry the login path with the app key as its appkey query value.
        assertTrue(page.getIntent().getStringExtra(WebLoginFragment.PARAM_URL).contains("h5sdk/apiBlueLogin?appkey=demo_union_app_key"));
        // Code 0 together with the user id, name and session mapped to uid, user_name and
        // authorize_code is the shape of a successful login.
        assertEquals(0, (int) result.code);
        assertEquals("10086", result.data.getString("uid"));
        assertEquals("tom", result.data.getString("user_name"));
        assertEquals("778899", result.data.getString("authorize_code"));
        assertFalse(WebActivityContainer.isLoginUIShowed());
        // A call made after the first login has finished opens the page again, and its WebView
        // must refuse mixed content.
        UnionSDK.getInstance().invokeAction(game, 33, null, result);
        WebView webView = openStarted(game).get().findViewById(R.id.yw_login_webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void theYybVariantHandsTheStoreAccountToTheLoginPage() throws Exception {
        // Type 1 selects the store variant, the same type that LifecycleTest's log lines show for
        // ThirdPartySDKImpl.SDK_TYPE_YYB.
        setMeta("UNION_SDK_TYPE", 1);
        init();
        UnionSDK.getInstance().invokeAction(game, 33, null, new Result());
        WebView webView = openStarted(game).get().findViewById(R.id.yw_login_webview);
        // Finishing the page load triggers the hand-off, which the test reads back as the last
        // JavaScript evaluated.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://h5.example/login");
        String call = shadowOf(webView).getLastEvaluatedJavascript();
        // Cuts the JSON object out of the JavaScript call text, from the first { to the last }.
        JSONObject message = new JSONObject(call.substring(call.indexOf('{'), call.lastIndexOf('}') + 1));
        assertEquals("thirdPartyLogin", message.getString("handlerName"));
        JSONObject account = new JSONObject(message.getString("data"));
        // The generated account name must be 32 characters long and its pass must be that name's
        // MD5 hex, which Security.generateMD5String also produces at 32 characters.
        assertEquals(32, account.getString("user_name").length());
        assertEquals(Security.generateMD5String(account.getString("user_name")), account.getString("pass"));
    }

    @Test
    public void loginFlagsFollowTheAntiIndulgenceInfo() throws Exception {
        init();
        SharedPreferences config = game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // The rows show that text which is not a JSON object, such as "0", and null both give 0, 0
        // and false. id_status 1 with fatigue_state 0 gives a bound adult, fatigue_state 1 with
        // id_status 2 a bound minor, and fatigue_state 1 with id_status 1 an unbound guest.
        String[][] cases = {
                // anti_indulged_info, is_bind_ID_card, is_adult, is_guest
                {"0", "0", "0", "false"},
                {null, "0", "0", "false"},
                {anti("0", "1"), "1", "1", "false"},
                {anti("1", "2"), "1", "0", "false"},
                {anti("1", "1"), "0", "0", "true"},
        };
        for (String[] c : cases) {
            Result result = new Result();
            UnionSDK.getInstance().invokeAction(game, 33, null, result);
            logIn(loginMessage(c[0]));
            // The input value is the assertion message, so a failure names its row.
            assertEquals(c[0], c[1], result.data.getString("is_bind_ID_card"));
            assertEquals(c[0], c[2], result.data.getString("is_adult"));
            // is_guest is read straight from NorteriaConfig, the file BasePreference uses.
            assertEquals(c[0], Boolean.parseBoolean(c[3]), config.getBoolean("is_guest", false));
        }
        // Every row that sends JSON carries the same url, so checking the stored value once after
        // the loop is enough.
        assertEquals("http://anti.example/dialog", config.getString("antiindulgence_dialog", null));
    }

    @Test
    public void aSecondLoginWhileThePageIsOpenOnlyLogs() throws Exception {
        init();
        UnionSDK.getInstance().invokeAction(game, 33, null, new Result());
        // The second call comes while the first page is still open.
        UnionSDK.getInstance().invokeAction(game, 33, null, new Result());
        // Takes the first started Activity; a second one would mean the repeated call opened
        // another page.
        shadowOf(game).getNextStartedActivity();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void beforeInitOnlyAction35Runs() throws Exception {
        // Before init, action 33 only shows a toast and starts nothing, while action 35 still
        // opens an ActivityContainer.
        UnionSDK.getInstance().invokeAction(game, 33, null, new Result());
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        UnionSDK.getInstance().invokeAction(game, 35, null, new Result());
        assertEquals(ActivityContainer.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingAccountLogsInAgainThroughTheRegisteredCallback() throws Exception {
        init();
        // With no switching callback registered, the call fails and shows a toast.
        UnionSDK.getInstance().switchingAccount(game);
        assertEquals("调用登录失败", ShadowToast.getTextOfLatestToast());

        Result switched = new Result();
        UnionSDK.getInstance().setSwitchingAccountCallBack(switched);
        // The flag is a static shared across tests, so it is reset here; the switched login must
        // set it to true.
        Util.YYB_LOGIN_FIRST = false;
        UnionSDK.getInstance().switchingAccount(game);
        assertTrue(logIn(loginMessage("0")) instanceof WebActivityContainer);
        assertEquals("10086", switched.data.getString("uid"));
        assertTrue(Util.YYB_LOGIN_FIRST);

        Result started = new Result();
        // Once a start callback is also registered, the page opens in a plain ActivityContainer
        // with type 41, and started receives the login result.
        UnionSDK.getInstance().setStartSwitchingAccountCallback(started);
        UnionSDK.getInstance().switchingAccount(game);
        Activity page = logIn(loginMessage("0"));
        assertEquals(ActivityContainer.class, page.getClass());
        assertEquals(41, page.getIntent().getIntExtra(WebLoginFragment.TYPE, 0));
        assertEquals("10086", started.data.getString("uid"));
    }
}
