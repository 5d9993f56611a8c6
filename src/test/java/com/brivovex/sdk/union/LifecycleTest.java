/*
 * Robolectric tests that drive UnionSDK lifecycle methods and check the effects in captured log
 * output and in requests recorded by a FormServer. The first test forces the store variant through
 * UNION_SDK_TYPE meta-data and expects each call to be echoed under the ThirdPartySDK tag. The
 * second turns on TT and the ad plugins and compares the /sdk/log events posted around one resume
 * and one pause.
 */
package com.brivovex.sdk.union;

import android.content.Intent;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import phone.PhoneHost;
import server.FormServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's lifecycle calls reach the store variant, TT and the ad plugins. */
public class LifecycleTest extends UnionTestBase {

    /**
     * Collects the message text of every captured log entry with this tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }

    @Test
    public void aStoreVariantGetsEveryLifecycleCall() throws Exception {
        setMeta("UNION_SDK_TYPE", ThirdPartySDKImpl.SDK_TYPE_YYB);
        init();
        UnionSDK sdk = UnionSDK.getInstance();
        sdk.onCreate(game);
        sdk.onResume(game);
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onRestart(game);
        // This overload takes no Activity; the expected log line shows the intent's toString with
        // its action.
        sdk.onNewIntent(new Intent("again"));
        sdk.onActivityResult(game, 5, 6, null);
        sdk.onDestroy(game);
        // Joining all messages into one string lets each expected call be found by substring,
        // whatever the order and whatever extra lines appear.
        String calls = String.join("\n", logs("ThirdPartySDK"));
        for (String call : new String[]{"onCreate", "onResume", "onPause", "onStop", "onRestart",
                "handleIntent Intent { act=again }", "onActivityResult 5 6", "onDestroy"}) {
            // The call text is the assertion message, so a failure names the call that is missing.
            assertTrue(call, calls.contains("store SDK (type 1): " + call));
        }
    }

    @Test
    public void ttAndTheAdPluginsFollowResumeAndPause() throws Exception {
        setMeta("UNION_SDK_TYPE", DaLanSDKPlugin.SDK_TYPE);
        setMeta("UNION_TT_AID", 164);
        setMeta("UNION_GDT", true);
        init();
        // Records how many log requests already exist, so the comparison below covers only
        // requests made after this point.
        int before = server.requests("/sdk/log").size();
        UnionSDK.getInstance().onResume(game);
        UnionSDK.getInstance().onPause(game);
        PhoneHost.settle();
        assertTrue(logs("TeaAgent").containsAll(java.util.Arrays.asList("onResume", "onPause")));
        List<String> events = new ArrayList<>();
        for (FormServer.Request request : server.requests("/sdk/log").subList(before, server.requests("/sdk/log").size())) {
            events.add(request.form.get("channel") + " " + request.form.get("event"));
        }
        // Sorting removes any dependence on arrival order; the expected list has dalan reporting
        // both events and gdt reporting only resume.
        events.sort(null);
        assertEquals("[dalan pause, dalan resume, gdt resume]", events.toString());
    }
}
