/*
 * Drives a logged-in session through UnionSDK and checks what reaches the local server, the
 * NorteriaConfig preferences and the pages it opens. startSession runs init, the page login and
 * initUserInfo in that order, then settles queued work; most tests build on it. Time is moved on
 * by idling the main looper. Page answers are fed back through the bridge helpers of
 * UnionTestBase.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.util.AntiAddiction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import phone.PhoneHost;
import server.FormServer;
import server.UnionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a logged-in player's session does: user info, anti-addiction beats, pay, VIP and its pages. */
public class SessionTest extends UnionTestBase {

    /**
     * Settling after initUserInfo lets the requests it starts (exit notice, first beat) finish
     * before a test counts them.
     */
    private void startSession() throws Exception {
        init();
        logIn();
        UnionSDK.getInstance().initUserInfo("tok123", "10086", "Tom Real");
        PhoneHost.settle();
    }

    private int beats() {
        return server.requests("/antiIndulged/beats").size();
    }

    @Test
    public void initUserInfoStoresTheUserAndBeatsWhilePlaying() throws Exception {
        // Counted before the session starts, because the server is shared and earlier tests may
        // already have sent beats.
        int before = beats();
        startSession();
        assertEquals("10086", game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("last_user", null));
        assertEquals("10086", server.requests("/user/exitNotice").get(0).form.get("user_id"));
        assertEquals("欢迎下次再来", game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("exit_notice", null));
        Map<String, String> beat = server.requests("/antiIndulged/beats").get(before).form;
        assertEquals("tok123", beat.get("access_token"));
        assertEquals("1", beat.get("is_guest"));
        // One interval of looper time is expected to add exactly one beat, two in all counting the
        // one sent at start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AntiAddiction.INTERVAL));
        PhoneHost.settle();
        assertEquals(before + 2, beats());
        // After onStop, two full intervals pass with no new beat. onRestart then sends one at
        // once, without waiting an interval.
        UnionSDK.getInstance().onStop(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * AntiAddiction.INTERVAL));
        PhoneHost.settle();
        assertEquals(before + 2, beats());
        UnionSDK.getInstance().onRestart(game);
        PhoneHost.settle();
        assertEquals(before + 3, beats());
        // Stops the beats again so no repeating beat stays queued on the main looper.
        UnionSDK.getInstance().onStop(game);
    }

    @Test
    public void payOpensThePayPageAndItsResultReachesTheGame() throws Exception {
        // Before init, onPay only shows the init-first toast; the order map is empty.
        UnionSDK.getInstance().onPay(game, new HashMap<String, Object>(), new Result());
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        startSession();
        HashMap<String, Object> order = new HashMap<>();
        order.put("cp_order_id", "A100");
        order.put("money", 6);
        Result result = new Result();
        UnionSDK.getInstance().onPay(game, order, result);
        // The pay page is built from the intent onPay started. Its URL is expected to be
        // h5sdk/charge on the local server, with the order fields and the access token as query
        // parameters.
        ActivityController<? extends Activity> page = openStarted(game);
        assertEquals(WebActivityContainer.class, page.get().getClass());
        String url = page.get().getIntent().getStringExtra(WebLoginFragment.PARAM_URL);
        assertTrue(url, url.startsWith(server.url() + "h5sdk/charge?"));
        assertTrue(url, url.contains("cp_order_id=A100") && url.contains("money=6") && url.contains("access_token=tok123"));
        // The page's result handler answering pay_status 1 should reach the game callback as code
        // 0 with that same JSON.
        pageCalls(page.get(), "result", "{\"pay_status\":\"1\"}");
        assertEquals(0, (int) result.code);
        assertEquals("1", result.data.getString("pay_status"));
    }

    @Test
    public void inDebugThePayChooserPicksTheContainer() throws Exception {
        // With UNION_DEBUG on, onPay first shows a chooser, and its item 1 is expected to start
        // ActivityContainer.
        setMeta("UNION_DEBUG", true);
        startSession();
        UnionSDK.getInstance().onPay(game, new HashMap<String, Object>(), new Result());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(ActivityContainer.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns what the isVIP callback received after settling, or null if the callback never ran.
     */
    private Boolean isVip(String userId) throws Exception {
        // A one-element array, so the lambda can write the answer back.
        Boolean[] answer = {null};
        UnionSDK.getInstance().isVIP(userId, result -> answer[0] = result);
        PhoneHost.settle();
        return answer[0];
    }

    @Test
    public void isVipAsksTheServer() throws Exception {
        init();
        int before = server.requests("/admin/check_vip").size();
        // The server was built with 10086 in its list, so 10086 answers true and 10010 false.
        assertTrue(isVip("10086"));
        assertEquals("demo_union_app_key", server.requests("/admin/check_vip").get(before).form.get("appkey"));
        assertEquals(Boolean.FALSE, isVip("10010"));
        assertNull(isVip(""));
        // Three calls sent only two requests, so the empty id is answered null without asking the
        // server.
        assertEquals(before + 2, server.requests("/admin/check_vip").size());
        // a failed request, then a reply that is not JSON
        int port = java.net.URI.create(server.url()).getPort();
        server.stop();
        // With the server stopped the request fails, and the answer is false rather than null.
        assertEquals(Boolean.FALSE, isVip("10086"));
        FormServer broken = new FormServer(port) {{
            // Every path answers with HTML, so the reply cannot be parsed as JSON, and isVIP again
            // answers false.
            handle("/", form -> "<html>busy</html>");
        }};
        assertEquals(Boolean.FALSE, isVip("10086"));
        broken.stop();
        // Rebuilds the shared server on the same port, because union.host already points there for
        // the remaining tests.
        server = new UnionServer(port, Collections.singletonList("10086"));
    }

    @Test
    public void vipAndAntiIndulgencePagesOpenAndAnswer() throws Exception {
        init();
        UnionSDK.getInstance().showVIPWindows(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(openStarted(game).get().getIntent().getStringExtra(WebLoginFragment.PARAM_URL).contains("vip-customer"));
        // Writes the dialog address into the preferences file the SDK reads, so the page URL can
        // be compared exactly.
        game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit()
                .putString("antiindulgence_dialog", "http://anti.example/dialog").apply();
        Result choice = new Result();
        UnionSDK.getInstance().showTrigAntiIndulgence(game, 2, choice);
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = openStarted(game).get();
        // The quit type 2 passed to showTrigAntiIndulgence is appended to the stored address as a
        // query parameter.
        assertEquals("http://anti.example/dialog?quit_type=2", page.getIntent().getStringExtra(WebLoginFragment.PARAM_URL));
        pageCalls(page, "result", new JSONObject().put("quit", "1").toString());
        assertEquals("1", choice.data.getString("quit"));
    }
}
