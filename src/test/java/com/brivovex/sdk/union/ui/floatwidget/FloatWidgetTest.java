/*
 * Exercises the floating button UnionSDK shows over a game Activity: when it appears, where it
 * sits and docks, the tap menu and the pages its items open, red dots, dragging into the hide
 * zone, shaking to toggle it, and how it follows Activity lifecycle calls. Touches are built in
 * screen pixels and shifted into the button window's coordinates before dispatch. Time moves only
 * when the main looper is idled, so docking delays, click debouncing and the shake interval can be
 * checked in exact steps. SDK type, debug flag and widget statics are reset around each test,
 * since the button is reached through a static getInstance.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.UnionTestBase;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.prinodor.issuedsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A landscape phone, 640 x 360 px: wide enough for a middle that is 250 px from both edges. */
@Config(qualifiers = "w640dp-h360dp-land")
public class FloatWidgetTest extends UnionTestBase {

    @Before
    public void gameHasContent() {
        // The shake time set below is one interval in the past, so with the clock restarting at
        // zero the first shake of a test is accepted.
        game.setContentView(new FrameLayout(game));
        // process-wide; the clock starts again in every test
        ReflectionHelpers.setStaticField(ShakeListener.class, "lastShakeTime", -ShakeListener.SHAKE_INTERVAL);
    }

    @After
    public void back() {
        SdkInfo.setSDKType(0);
        SdkInfo.setDebug(false);
        FloatWindowHideGif.isStart = false;
        UnionSDK.getInstance().onCloseFloatWidget();
    }

    /**
     * Moves the main looper's clock on by ms and runs every task due by then; idle(0) runs only
     * what is due now.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void show(Activity activity) {
        UnionSDK.getInstance().onShowFloatWidget(activity);
        // Idles once so the work the show call posts to the main looper runs before the test
        // looks.
        idle(0);
    }

    /**
     * Null before a show succeeds, as after one before init or on an Activity that refuses the
     * window.
     */
    private static FloatWindowSmallView button() {
        return FloatWindowSmallView.getInstance();
    }

    /**
     * The button window's position: x in screen pixels, y counted below the status bar.
     */
    private static WindowManager.LayoutParams at() {
        return (WindowManager.LayoutParams) button().getLayoutParams();
    }

    private static RedImageView image() {
        return button().findViewById(R.id.float_widget);
    }

    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the private isHideRedPoint flag by reflection; true means that view's red dot is
     * hidden.
     */
    private static boolean redHidden(View view) {
        return ReflectionHelpers.getField(view, "isHideRedPoint");
    }

    private static List<View> windows(Activity activity) {
        // The views the Activity's window manager holds, used to see whether the button window is
        // attached.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private Bundle meta() {
        return shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData;
    }

    private void reInit() throws Exception {
        ReflectionHelpers.setStaticField(UnionSDK.class, "initContext", null);
        init();
    }

    /** A finger at (x, y) on the screen; the window's y is counted below the status bar. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Shifts the event into the window's coordinates. For a window at x 20, a finger at screen
        // x 40 lands at local x 20; y also subtracts the status bar height.
        event.offsetLocation(-at().x, -at().y - ScreenUtils.getStatusBarHeight(game));
        button().dispatchTouchEvent(event);
        // Runs anything the touch posts at once, such as menu or prompt changes.
        idle(0);
    }

    private float centreX() {
        return at().x + button().getWidth() / 2f;
    }

    private float centreY() {
        // Adds the status bar height back, because the window's y is measured below it.
        return at().y + ScreenUtils.getStatusBarHeight(game) + button().getHeight() / 2f;
    }

    private void tap() {
        float x = centreX(), y = centreY();
        touch(ACTION_DOWN, x, y);
        touch(ACTION_UP, x, y);
    }

    /** Presses the button's centre and moves through the points, 100 ms apart. */
    private void drag(float... xy) {
        // The arguments are read as x, y pairs; an odd count would index past the end. Each move
        // comes 100 ms after the last, and there is no ACTION_UP, so callers release themselves.
        touch(ACTION_DOWN, centreX(), centreY());
        for (int i = 0; i < xy.length; i += 2) {
            idle(100);
            touch(ACTION_MOVE, xy[i], xy[i + 1]);
        }
    }

    private static PopupWindow popup() {
        // The newest popup shown in the application: the menu or the hide prompt, depending on the
        // test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View item(int id) {
        return popup().getContentView().findViewById(id);
    }

    private void assertPage(int action, Intent page) {
        assertEquals(WebActivityContainer.class.getName(), page.getComponent().getClassName());
        // The container's TYPE extra carries the action number; 0 means the extra was missing.
        assertEquals(action, page.getIntExtra(WebLoginFragment.TYPE, 0));
    }

    private void shake() {
        SensorManager sensors = (SensorManager) game.getSystemService(Activity.SENSOR_SERVICE);
        // An accelerometer event of (25, 5, 9.8), stamped with the current clock so the listener
        // can compare it with the last shake time.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25f, 5f, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        idle(0);
    }

    @Test
    public void showsTheButtonBottomLeftOnceAndOnlyAfterInit() throws Exception {
        // Before init, a show only toasts and makes no button.
        show(game);
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertNull(button());

        init();
        show(game);
        // A second show must not add a second button window.
        show(game);
        assertEquals(1, windows(game).stream().filter(v -> v instanceof FloatWindowSmallView).count());
        assertTrue(windows(game).contains(button()));
        // The default spot is the status bar height plus 20 from the left, and 50 above the screen
        // height.
        assertEquals(ScreenUtils.getStatusBarHeight(game) + 20, at().x);
        assertEquals(ScreenUtils.getScreenHeight(game) - 50, at().y);
        assertEquals(R.drawable.yw_title_floatwindow, drawable(image()));
        // On a first run the red icon flag is set, so the button's dot shows.
        assertTrue(FloatButtonView.isHasRedIcon());
        assertFalse(redHidden(image()));
    }

    @Test
    public void storeVariantsShowNoButton() throws Exception {
        // SDK types 1 to 3 each re-run init and are expected to give no button and no toast; the
        // @After method resets the type.
        for (int type = 1; type <= 3; type++) {
            meta().putInt(SDKManager.META_SDK_TYPE, type);
            reInit();
            show(game);
            assertNull("type " + type, button());
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aTapOpensTheMenuBesideTheButtonAndTheNextClosesIt() throws Exception {
        init();
        // With VIP set, the items at positions 1 and 2 are expected to carry dots.
        FloatButtonView.setIsVIP(game, true);
        show(game);
        tap();
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        int[] button = new int[2], bar = new int[2];
        // The menu's content is placed exactly where the button's image sits on screen.
        image().getLocationOnScreen(button);
        menu.getContentView().getLocationOnScreen(bar);
        assertArrayEquals(button, bar);
        // The first child of the content holds the item rows, each an icon then a label.
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
        String[] labels = {"个人", "活动", "客服", "新游"};
        int[] icons = {R.drawable.yw_float_item_account, R.drawable.yw_float_item_activity,
                R.drawable.yw_float_item_customer_service, R.drawable.yw_float_item_home};
        boolean[] dots = {false, true, true, false};
        assertEquals(4, items.getChildCount());
        for (int i = 0; i < 4; i++) {
            ViewGroup item = (ViewGroup) items.getChildAt(i);
            assertEquals(labels[i], ((TextView) item.getChildAt(1)).getText().toString());
            assertEquals(labels[i], icons[i], drawable((ImageView) item.getChildAt(0)));
            assertEquals(labels[i], !dots[i], redHidden(item));
        }
        // While the menu is open, the button's own dot is hidden.
        assertTrue(redHidden(image()));

        // A second tap at once leaves the menu open. After 300 ms more a tap closes it and the
        // button's dot returns.
        tap();
        assertTrue(menu.isShowing());
        idle(300);
        tap();
        assertFalse(menu.isShowing());
        assertFalse(redHidden(image()));
    }

    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        init();
        show(game);
        tap();
        // Item 1 opens action 65 from the application context, which is why the intent carries
        // NEW_TASK.
        item(1).performClick();
        Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
        assertPage(65, page);
        assertEquals(FLAG_ACTIVITY_NEW_TASK, page.getFlags() & FLAG_ACTIVITY_NEW_TASK);
        item(3).performClick();
        assertPage(69, shadowOf(game).getNextStartedActivity());
        // Opening item 3 (action 69) clears that item's dot.
        assertTrue(redHidden(item(3)));
        // Two clicks in a row start one page; after a 1000 ms idle the same item starts it again.
        item(4).performClick();
        item(4).performClick();
        assertPage(70, shadowOf(game).getNextStartedActivity());
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(1000);
        item(4).performClick();
        assertPage(70, shadowOf(game).getNextStartedActivity());
        item(5).performClick();
        assertPage(71, shadowOf(game).getNextStartedActivity());

        // The cleared dots persist across close and show: the button's dot and item 3's stay
        // hidden.
        UnionSDK.getInstance().onCloseFloatWidget();
        show(game);
        assertTrue(redHidden(image()));
        tap();
        assertTrue(redHidden(item(3)));
    }

    @Test
    public void userCentreOfOtherSdkTypesNeedsALoginAndDebugOffersAChooser() throws Exception {
        // With type 4, the item 1 page needs a stored user. Without one it toasts the re-login
        // message and starts nothing.
        meta().putInt(SDKManager.META_SDK_TYPE, 4);
        init();
        show(game);
        tap();
        item(1).performClick();
        assertEquals("无法获取用户信息，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        // Any stored UserInfo, even an empty one, is enough. The 1000 ms wait lets the click count
        // again.
        UserManager.getInstance().storeUserInfo(game, new UserInfo(), null);
        idle(1000);
        item(1).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertPage(65, page);
        // This time the page is started from the game Activity, so it has no NEW_TASK flag.
        assertEquals(0, page.getFlags() & FLAG_ACTIVITY_NEW_TASK);

        // With debug on after re-init, item 1 first shows a Web/Activity chooser; its Web entry
        // starts the page from the application context.
        meta().putBoolean(SDKManager.META_DEBUG, true);
        reInit();
        // Closing first makes the next show build a new button after the re-init.
        UnionSDK.getInstance().onCloseFloatWidget();
        show(game);
        tap();
        item(1).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Web版", "Activity版"}, shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(0);
        page = shadowOf(game.getApplication()).getNextStartedActivity();
        assertPage(65, page);
        assertEquals(FLAG_ACTIVITY_NEW_TASK, page.getFlags() & FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void untouchedItDocksAtTheNearerEdgeWithTheNarrowImage() throws Exception {
        init();
        show(game);
        // full is the image width before any docking.
        int start = at().x, full = image().getLayoutParams().width;
        // Untouched, nothing moves for 1900 ms. By 2900 ms the button has docked at x 0, the
        // nearer edge, showing the left logo at a third of its full width.
        idle(1900);
        assertEquals(start, at().x);
        idle(1000);
        assertEquals(0, at().x);
        assertEquals(R.drawable.yw_float_logo_left, drawable(image()));
        assertEquals(full / 3, image().getLayoutParams().width);

        float x = 8, y = centreY();
        // Pressing the docked button at x 8 restores the full image, its width and full opacity.
        touch(ACTION_DOWN, x, y);
        assertEquals(R.drawable.yw_title_floatwindow, drawable(image()));
        assertEquals(full, image().getLayoutParams().width);
        assertEquals(255, image().getImageAlpha());
        // Four moves of (+90, −30), 100 ms apart, then a release at (+360, −120). The press offset
        // inside the button is kept: pressed 8 px from the left edge and released at 368, x
        // becomes 360. y keeps the 25 px offset of the centre press.
        for (int step = 1; step <= 4; step++) {
            idle(100);
            touch(ACTION_MOVE, x + 90 * step, y - 30 * step);
        }
        touch(ACTION_UP, x + 360, y - 120);
        assertEquals(360, at().x);
        assertEquals((int) (y - 120 - ScreenUtils.getStatusBarHeight(game) - 25), at().y);
        // After a release the same delay applies. It is still at 360 after 1500 ms, then docks
        // right at the screen width by 2500 ms, since 360 of 640 is nearer the right edge.
        idle(1500);
        assertEquals(360, at().x);
        idle(1000);
        assertEquals(ScreenUtils.getScreenWidth(game), at().x);
        assertEquals(R.drawable.yw_float_logo_right, drawable(image()));
    }

    @Test
    public void aReleaseNearAnEdgeDocksSoonerAndOnePastItAtOnce() throws Exception {
        init();
        show(game);
        idle(3000); // docked, so no tick of its idle timer is pending
        // Released with the finger at x 125, the window sits at 100, keeping the 25 px centre
        // offset. Near an edge it docks after 1200 ms instead of the 2900 ms seen when untouched.
        drag(100, 200, 125, 200);
        touch(ACTION_UP, 125, 200);
        assertEquals(100, at().x);
        idle(600);
        assertEquals(100, at().x);
        idle(600);
        assertEquals(0, at().x);

        idle(1000);
        // This drag puts the window at −15 (10 minus 25), past the left edge. On release it snaps
        // to 0 at once, and the narrow left logo follows within 700 ms.
        drag(60, 150, 10, 150);
        assertEquals(-15, at().x);
        touch(ACTION_UP, 10, 150);
        assertEquals(0, at().x);
        idle(700);
        assertEquals(R.drawable.yw_float_logo_left, drawable(image()));
    }

    @Test
    public void theHidePromptHidesTheButtonAndShakesToggleIt() throws Exception {
        init();
        show(game);
        Vibrator vibrator = (Vibrator) game.getSystemService(Activity.VIBRATOR_SERVICE);
        // A drag shows the hide prompt at the bottom centre with its drag-here text, and nothing
        // has vibrated yet.
        drag(500, 100, 520, 110);
        PopupWindow prompt = popup();
        FloatWindowHidePrompt zone = (FloatWindowHidePrompt) prompt.getContentView();
        assertTrue(prompt.isShowing());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((WindowManager.LayoutParams) zone.getRootView().getLayoutParams()).gravity);
        assertEquals("拖到此处隐藏悬浮窗", zone.getText().toString());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // On the prompt's left part (x 200..440, y 300..360). The widget measures the zone from the
        // prompt's getLocationOnScreen, (0, 0) under Robolectric, so its centre would not count.
        touch(ACTION_MOVE, 230, 340);
        // Entering the zone switches the text to release-to-hide and vibrates for 60 ms.
        assertEquals("松手隐藏悬浮窗", zone.getText().toString());
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
        // Releasing in the zone closes the prompt, hides the button and shows a dialog titled as
        // hidden.
        touch(ACTION_UP, 230, 340);
        assertFalse(prompt.isShowing());
        assertEquals(View.GONE, button().getVisibility());
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        assertEquals("悬浮窗已隐藏", shadowOf(hint).getTitle().toString());

        // A shake while the hint dialog is up does not bring the button back.
        shake();
        assertEquals(View.GONE, button().getVisibility());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog is confirmed and 1000 ms pass, a shake shows the button with a 100 ms
        // vibration. A shake 500 ms later is ignored, and one 1000 ms after the first hides it
        // again.
        idle(1000);
        shake();
        assertEquals(View.VISIBLE, button().getVisibility());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        idle(500);
        shake();
        assertEquals(View.VISIBLE, button().getVisibility());
        idle(500);
        shake();
        assertEquals(View.GONE, button().getVisibility());
    }

    private List<SensorEventListener> shakeListeners() {
        // The listeners registered on the sensor manager; one is expected while the button is
        // shown and resumed.
        return shadowOf((SensorManager) game.getSystemService(Activity.SENSOR_SERVICE)).getListeners();
    }

    @Test
    public void followsTheActivityAndIsShownAnewAfterCloseOrDestroy() throws Exception {
        init();
        show(game);
        // onPause hides the button and removes the shake listener; onResume shows it and registers
        // one again.
        UnionSDK.getInstance().onPause(game);
        assertEquals(View.GONE, button().getVisibility());
        assertTrue(shakeListeners().isEmpty());
        UnionSDK.getInstance().onResume(game);
        assertEquals(View.VISIBLE, button().getVisibility());
        assertEquals(1, shakeListeners().size());

        View first = button();
        // Closing removes the window, and a later show adds a new one.
        UnionSDK.getInstance().onCloseFloatWidget();
        assertFalse(windows(game).contains(first));
        show(game);
        View second = button();
        assertTrue(windows(game).contains(second));
        // onDestroy removes the window and the listener, and a show on a newly built Activity
        // attaches the button there.
        UnionSDK.getInstance().onDestroy(game);
        assertFalse(windows(game).contains(second));
        assertTrue(shakeListeners().isEmpty());
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        show(recreated);
        assertNotNull(button());
        assertTrue(windows(recreated).contains(button()));
    }

    /** An Activity whose window token is gone: its window manager refuses new windows. */
    public static class TokenlessActivity extends Activity {
        @Override
        public WindowManager getWindowManager() {
            // Every call except addView is passed to the real window manager; addView throws
            // BadTokenException.
            WindowManager windows = super.getWindowManager();
            return (WindowManager) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{WindowManager.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("addView")) {
                            throw new WindowManager.BadTokenException();
                        }
                        return method.invoke(windows, args);
                    });
        }
    }

    @Test
    public void aWindowThatCannotBeAddedIsTriedAgainOnTheNextShow() throws Exception {
        init();
        // The Activity is only created, never resumed.
        ActivityController<TokenlessActivity> tokenless = Robolectric.buildActivity(TokenlessActivity.class).create();
        show(tokenless.get());
        // The failed add shows the float-permission toast and leaves no button or shake listener.
        // After onDestroy for that Activity, a show on the game works.
        assertEquals("悬浮窗打开失败，请在设置或手机管家中打开游戏的悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertNull(button());
        assertTrue(shakeListeners().isEmpty());
        UnionSDK.getInstance().onDestroy(tokenless.get());
        show(game);
        assertTrue(windows(game).contains(button()));
        assertEquals(1, shakeListeners().size());
    }

    @Test
    public void theButtonsRedPointFollowsTheMenusDots() throws Exception {
        init();
        // VIP, customer service clicked, activity clicked -> button dot shown
        boolean[][] cases = {{true, true, false, true}, {true, false, true, true},
                {true, true, true, false}, {false, false, true, false}};
        // In each case, closing and showing again rebuilds the button under the new flags. The dot
        // shows with VIP set and one of the two items unclicked, and hides when both are clicked
        // or, in the last case, when VIP is off.
        for (boolean[] c : cases) {
            FloatButtonView.setIsVIP(game, c[0]);
            FloatButtonView.setIsCSClick(game, c[1]);
            FloatButtonView.setIsActionClick(game, c[2]);
            UnionSDK.getInstance().onCloseFloatWidget();
            show(game);
            assertEquals(Arrays.toString(c), !c[3], redHidden(image()));
        }
    }

    @Test
    public void aMoveUnder20pxIsStillATapAndOneOf20pxADrag() throws Exception {
        init();
        show(game);
        int x = at().x, y = at().y;
        float cx = centreX(), cy = centreY();
        // A 20 px move upward counts as a drag: no menu opens and the window moves up 20.
        touch(ACTION_DOWN, cx, cy);
        touch(ACTION_MOVE, cx, cy - 20);
        touch(ACTION_UP, cx, cy - 20);
        assertNull(popup());
        assertEquals(y - 20, at().y);

        // A move of 19 px right and 19 px down counts as a tap, though its straight-line length is
        // about 27. The limit is therefore not measured on the diagonal, and the window stays put
        // while the menu opens.
        touch(ACTION_DOWN, cx, cy - 20);
        touch(ACTION_MOVE, cx + 19, cy - 1);
        touch(ACTION_UP, cx + 19, cy - 1);
        assertTrue(popup().isShowing());
        assertEquals(x, at().x);
        assertEquals(y - 20, at().y);
    }
}
