/*
 * Stands in for the phone: starts the demo game's launcher Activity under Robolectric (the Android
 * host) with the token server stand-in on this machine, then takes the command line's words in
 * order. A view id name (bt_login) presses that button, a dialog's button or item text presses it,
 * "back" presses the back key, and "png:<file>" writes the screen as a PNG. After each step it waits
 * until the app's network calls have come back and prints what a player would see: toasts, dialogs
 * and the app's log lines. At the end the Activity is paused, stopped and destroyed.
 */
package phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import server.TokenServer;

import static org.robolectric.Shadows.shadowOf;

public class PhoneHost {

    public static void main(String[] args) {
        System.setProperty("phone.args", String.join("\n", args));
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper until the app's network calls have come back and nothing is due.
     */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Unlike a phone, which waits as long as it takes, this gives the app's calls at most 10
        // seconds; after that it idles the looper once more and goes on, so a late reply shows up
        // under a later step.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the token server stand-in, told the game's id and secret from the manifest, and points
     * the issuing SDK at it (before its constants are first read).
     */
    public static TokenServer startTokenServer(Context context) throws Exception {
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        TokenServer server = new TokenServer(Collections.singletonMap(
                String.valueOf(meta.get("XX_GAME_ID")), String.valueOf(meta.get("XX_GAME_SECRET"))));
        System.setProperty("lwsdk.host", server.url());
        return server;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        private int toasts, logs, dialogs;

        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            TokenServer server = startTokenServer(app);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
            logs = ShadowLog.getLogs().size();
            Activity activity = controller.setup().get();
            settle();
            show("start " + launcher.getSimpleName());
            for (String word : System.getProperty("phone.args", "").split("\n")) {
                if (!word.isEmpty()) {
                    step(activity, word);
                    settle();
                    show(word);
                }
            }
            controller.pause().stop().destroy();
            show("finish");
            server.stop();
        }

        private void step(Activity activity, String word) throws Exception {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A word that names no id gives 0 here, so it can only press a dialog button or item,
            // or nothing.
            int id = activity.getResources().getIdentifier(word, "id", activity.getPackageName());
            if (word.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (word.startsWith("png:")) {
                View decor = activity.getWindow().getDecorView();
                // Only the Activity's own window is drawn, so dialogs and toasts shown over it are
                // not in the PNG, though a phone's screen would show them.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(word.substring(4))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (dialog != null && dialog.isShowing() && pressInDialog(dialog, word)) {
                return;
            } else if (id != 0 && activity.findViewById(id) != null) {
                activity.findViewById(id).performClick();
            } else {
                System.out.println("  (nothing to press for \"" + word + "\")");
            }
        }

        private boolean pressInDialog(Dialog dialog, String word) {
            // Only AlertDialog buttons and list items can be pressed by their text; any other kind
            // of dialog falls through to the view id lookup.
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE && word.contentEquals(button.getText())) {
                        button.performClick();
                        return true;
                    }
                }
                CharSequence[] items = items(alert);
                for (int i = 0; i < items.length; i++) {
                    if (word.contentEquals(items[i])) {
                        shadowOf(alert).clickOnItem(i);
                        return true;
                    }
                }
            }
            return false;
        }

        private CharSequence[] items(AlertDialog alert) {
            return alert.getListView() == null ? new CharSequence[0] : shadowOf(alert).getItems();
        }

        private void show(String step) {
            System.out.println("== " + step);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
            for (; dialogs < shownDialogs.size(); dialogs++) {
                Dialog dialog = shownDialogs.get(dialogs);
                if (dialog instanceof AlertDialog) {
                    AlertDialog alert = (AlertDialog) dialog;
                    StringBuilder line = new StringBuilder("  dialog: ").append(shadowOf(alert).getMessage());
                    CharSequence[] items = items(alert);
                    for (int i = 0; i < items.length; i++) {
                        line.append(" [").append(items[i]).append(']');
                    }
                    for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                        Button button = alert.getButton(which);
                        if (button != null && button.getVisibility() == View.VISIBLE) {
                            line.append(" [").append(button.getText()).append(']');
                        }
                    }
                    System.out.println(line);
                }
            }
            List<ShadowLog.LogItem> items = ShadowLog.getLogs();
            for (; logs < items.size(); logs++) {
                ShadowLog.LogItem item = items.get(logs);
                // Lines under this tag come from the host's lifecycle tracking rather than the
                // app, so they are left out.
                if (!item.tag.equals("LifecycleMonitor"))
                    System.out.println("  log " + item.tag + ": " + item.msg);
            }
        }
    }
}
