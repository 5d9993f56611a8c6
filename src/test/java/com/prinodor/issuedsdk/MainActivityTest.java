/*
 * Robolectric tests that build MainActivity, press its buttons or send it keys and lifecycle
 * steps, and then check what reached the channel SDK by reading ShadowLog messages under several
 * tags, plus the latest toast or dialog. Each test gets a fresh activity from setUp, but one token
 * server is shared through a static field. The exact-list assertions only pass if the log holds
 * nothing from earlier tests. Tests that trigger network replies either settle once through click
 * or poll with waitFor before asserting.
 */
package com.prinodor.issuedsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.zhangkunsdklibrary.ZKSDKProjectImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import phone.PhoneHost;
import server.TokenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo game's jobs, pressed as a player would, through LWSDK and ZKSDKProjectImpl to the
 * Zhangkun stand-in (its log lines, tag ZK) and the token server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Log tag of the channel SDK; most assertions read the messages logged under it.
     */
    private static final String ZK = "ZKUnionSDK";
    /**
     * \w+ accepts an authorize code of any length, so a fresh random code still matches.
     */
    private static final String LOGIN = "login authorize_code=\\w+";
    /** The server's user; the token without the "__xx_game_id__1001" the server appends. */
    private static final String LOGIN_RSP = "onLoginRsp UnionUserInfo\\{access_token=[0-9a-f]{32}, "
            + "union_user_id=\\d+, union_user_account=player_[0-9a-f]{6}, vip=false}";

    /** Started once per sandbox, before LWConstants is first read: the statics outlive each test. */
    private static TokenServer server;

    /**
     * Kept so lifecycleReachesTheChannel can drive further lifecycle steps on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Only the first test in a sandbox starts the server. Later tests reuse it and any secret
        // it holds, so a test that changes the secret must put it back.
        if (server == null) {
            server = PhoneHost.startTokenServer(RuntimeEnvironment.getApplication());
        }
        // setup() runs create, start and resume, so every test begins with the onCreate, onStart
        // and onResume lines already logged.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsTheButtonsAndInitsTheChannel() {
        int[] ids = {R.id.bt_init, R.id.bt_login, R.id.bt_switch_account, R.id.bt_show_float_view,
                R.id.bt_dismiss_float_view, R.id.bt_pay, R.id.bt_server_page, R.id.bt_role_create_page,
                R.id.bt_role_create_success, R.id.bt_enter_game, R.id.bt_update_role_date,
                R.id.bt_ingotConsumption, R.id.btnTourist, R.id.btnChild};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertFalse(button.getText().toString().trim().isEmpty());
        }
        // The lists must be equal, so any extra ZK line breaks this test; init is logged before
        // onCreate.
        assertEquals(Arrays.asList("init appId=3001", "onCreate", "onStart", "onResume"), logs(ZK));
        assertEquals(Arrays.asList("初始化成功"), logs("wzc"));
    }

    @Test
    public void initButtonInitsAgain() throws Exception {
        click(R.id.bt_init);
        // Two init lines: one from startup and one from this click.
        assertEquals(2, count(ZK, "init appId=3001"));
        assertEquals(Arrays.asList("初始化成功", "初始化成功"), logs("wzc"));
    }

    @Test
    public void loginHandsTheServersUserToTheChannel() throws Exception {
        click(R.id.bt_login);
        // (?s) lets .* span lines, and matches() covers the whole log, so the login and onLoginRsp
        // lines must be the last two, straight after onResume.
        assertTrue(zk(), zk().matches("(?s).*onResume\n" + LOGIN + "\n" + LOGIN_RSP));
    }

    @Test
    public void wrongSignShowsTheMessageLogsOutAndLogsInAgain() throws Exception {
        server.setSecret("1001", "not_the_game_secret");
        try {
            // This calls performClick directly rather than click. Each rejected reply starts
            // another login, so the test polls with waitFor instead of settling once.
            activity.findViewById(R.id.bt_login).performClick();
            // the stand-in's login needs no player, so each wrong answer logs in again at once
            waitFor(() -> count(ZK, LOGIN) >= 2);
        } finally {
            // Restoring the secret in finally lets the next login succeed here and leaves the
            // right secret for later tests.
            server.setSecret("1001", "demo_game_secret");
        }
        waitFor(() -> count(ZK, LOGIN_RSP) > 0);
        PhoneHost.settle();
        // This toast comes from the rejected sign, checked after the later successful login.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // The log must show a first login, then logout and a second login, and end with the one
        // onLoginRsp; anything may sit between those.
        assertTrue(zk(), zk().matches("(?s).*onResume\n" + LOGIN + "\nlogout\n" + LOGIN + "\n.*" + LOGIN_RSP));
        // No rejected reply reached onLoginRsp.
        assertEquals(1, count(ZK, LOGIN_RSP));
    }

    @Test
    public void switchAccountLogsOutAndLogsInAgain() throws Exception {
        click(R.id.bt_switch_account);
        assertTrue(zk(), zk().matches("(?s).*onResume\nlogout\n" + LOGIN + "\n" + LOGIN_RSP));
    }

    @Test
    public void payHandsTheOrderToTheChannelAndShowsItsFailure() throws Exception {
        click(R.id.bt_pay);
        // Pattern.quote keeps the dots and slashes of the server URL literal inside the regex.
        assertEquals(1, count(ZK, "pay PayInfo\\{total_charge=1, access_token=.*, "
                + "out_trade_no=\\d+__xx_game_id__1001, role_id=role_id_test, role_name=role_name_中文_test, "
                + "server_id=1, product_id=6, product_amount=1, product_name=test_月卡_2, product_desc=春节优惠包, "
                + "extend=, currency_code=CNY, async_callback_url=" + Pattern.quote(server.url() + "pay/notify") + "}"));
        // The channel's pay always reports failure, so the activity shows this toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payCarriesTheTokenInitUserInfoKept() throws Exception {
        // The "__xx_game_id__1001" suffix is expected to be stripped from the pay's access_token,
        // leaving "tok".
        LWSDK.getInstance().initUserInfo(activity, "tok__xx_game_id__1001", "7", "p7");
        click(R.id.bt_pay);
        LWSDK.getInstance().initUserInfo(activity, null, "8", "p8");
        click(R.id.bt_pay);
        // For each pay line, the capture keeps access_token's value up to the next comma. A null
        // token prints as "null".
        assertEquals(Arrays.asList("tok", "null"), logs(ZK).stream().filter(s -> s.startsWith("pay "))
                .map(s -> s.replaceAll(".*access_token=([^,]*),.*", "$1")).collect(Collectors.toList()));
    }

    @Test
    public void roleFloatAndIngotButtonsReportTheBeansAsMaps() throws Exception {
        int[] ids = {R.id.bt_server_page, R.id.bt_role_create_page, R.id.bt_role_create_success,
                R.id.bt_enter_game, R.id.bt_update_role_date, R.id.bt_ingotConsumption,
                R.id.bt_show_float_view, R.id.bt_dismiss_float_view, R.id.btnTourist, R.id.btnChild};
        for (int id : ids) {
            click(id);
        }
        // Lookaheads check each field wherever it sits in the map's text. The reportType digit
        // that follows is captured.
        String role = "submitRoleInfo>>>>\\{(?=.*roleName=测试用户名)(?=.*serverId=21)(?=.*roleBalance=111.0)"
                + "(?=.*roleVipLevel=1).*reportType=";
        // Only the five role buttons log a matching line, and in click order they report types 1
        // to 5.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), logs("LWSDK").stream().filter(s -> s.matches(role + ".*"))
                .map(s -> s.replaceAll(role + "(\\d).*", "$1")).collect(Collectors.toList()));
        assertEquals(1, count("LWSDK", "ingotConsumption>>>>\\{(?=.*type=0)(?=.*trade_count=-100)"
                + "(?=.*remain_count=1000)(?=.*item_name=购买道具名称)(?=.*role_id=角色id).*"));
    }

    @Test
    public void backAsksTheChannelAndContinuesTheGame() {
        // The back key is sent as a full press, down then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button is the one that continues the game.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the click's dismissal runs before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        // The log is cleared so that only the lifecycle lines after setup are compared.
        ShadowLog.clear();
        // newIntent adds no ZK line. It is checked under another tag below.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 7);
        // RESULT_OK is -1, hence "resultCode=-1" in the expected list.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onActivityResult requestCode=7 resultCode=-1", "onPause", "onStop", "onDestroy"), logs(ZK));
        // The class's canonical name is used as a log tag here.
        assertEquals(1, count(ZKSDKProjectImpl.class.getCanonicalName(), "掌昆SDK.onNewIntent\\(intent\\)"));
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // PhoneHost.settle runs before the caller asserts, so work started by the click is done.
        PhoneHost.settle();
    }

    /** Runs the main looper until done (or 10 s), for replies that start more network calls. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop stops when done is true or after 10000 ms. A timeout does not fail by itself,
        // so the assertions that follow catch it.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives work off the main thread time to post its results.
            Thread.sleep(10);
        }
    }

    private static List<String> logs(String tag) {
        // Only the message text is kept, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static String zk() {
        // The lines are joined with newlines so one regex can check their order.
        return String.join("\n", logs(ZK));
    }

    private static long count(String tag, String regex) {
        // matches() needs the whole message to fit the regex, not just a part of it.
        return logs(tag).stream().filter(s -> s.matches(regex)).count();
    }
}
