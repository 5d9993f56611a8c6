/*
 * Covers init: the phone-state permission request and the device report sent once it is granted,
 * the toast on refusal, which orientation is kept, failure without an app key, and the analytics
 * start when its id is in meta-data. Permission answers are delivered as an activity result
 * carrying the same extras the platform's request screen returns.
 */
package com.brivovex.sdk.union;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brivovex.sdk.union.common.SdkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import phone.PhoneHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnionInitTest extends UnionTestBase {

    /** Answers the permission request init made, as the system's permission screen does. */
    private void answerPermission(boolean granted) throws Exception {
        // The base class grants this permission before each test; denying it here makes init ask
        // for it.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Init reports success even while the permission answer is still pending.
        assertEquals(0, (int) init().code);
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // The answer repeats the requested names under the same extra key, with one result per
        // name.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Delivering the result to the request's own intent routes it back to the component that
        // asked.
        shadowOf(game).receiveResult(request.intent, android.app.Activity.RESULT_OK, answer);
    }

    @Test
    public void initAsksForThePhonePermissionAndReportsTheDeviceWhenGranted() throws Exception {
        int before = server.requests("/data/attribute").size();
        answerPermission(true);
        PhoneHost.settle();
        Map<String, String> report = server.requests("/data/attribute").get(before).form;
        assertEquals("demo_union_app_key", report.get("appkey"));
        // Channel 12 is the same value the analytics log in the last test shows.
        assertEquals("12", report.get("channel"));
        for (String field : new String[]{"imei", "ip", "is_pad", "mac_address", "network", "operator", "screen",
                "package_name", "model", "sdk_version", "time", "username", "android_id"}) {
            assertTrue(field, report.containsKey(field));
        }
    }

    @Test
    public void refusingThePermissionShowsAToast() throws Exception {
        // With the rationale flag set for this permission, a refusal is expected to show the
        // refused toast.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermission(false);
        assertEquals("您拒绝了授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheFirstInitKeepsItsOrientation() throws Exception {
        // With initContext cleared, an init given orientation 1 reads back 6, and a later init
        // given 7 leaves 6 in place.
        UnionSDK.getInstance().init(game, 1, false, new Result());
        assertEquals(6, SdkInfo.getInstance().getOrientation());
        UnionSDK.getInstance().init(game, 7, false, new Result());
        assertEquals(6, SdkInfo.getInstance().getOrientation());
        // Clearing initContext makes the next init count as a first one, so 7 is taken.
        ReflectionHelpers.setStaticField(UnionSDK.class, "initContext", null);
        UnionSDK.getInstance().init(game, 7, false, new Result());
        assertEquals(7, SdkInfo.getInstance().getOrientation());
    }

    @Test
    public void aMissingAppKeyFailsInit() throws Exception {
        // null removes the key through setMeta, and the failure message is expected to name that
        // key.
        setMeta(SDKManager.META_APP_KEY, null);
        Result result = init();
        assertNotEquals(Integer.valueOf(0), result.code);
        assertTrue(result.data.getString("msg").contains(SDKManager.META_APP_KEY));
    }

    @Test
    public void withTTOnInitStartsTheAnalyticsSdk() throws Exception {
        // An Integer value goes through putInt in setMeta.
        setMeta(SDKManager.META_TT_AID, 164);
        init();
        // The first log line under that tag carries the app name, channel 12 and the aid set
        // above.
        assertEquals("init appName=LWSDK Demo channel=12 aid=164",
                ShadowLog.getLogsForTag("TeaAgent").get(0).msg);
    }
}
