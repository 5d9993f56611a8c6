/*
 * Checks that role updates and the numbered logReport events each post a form to the local server.
 * Each check counts the requests on a path before the call, settles background work, then reads
 * the form at that index. Every test runs init first. The log tests also log in and call
 * initUserInfo, because the posted forms are checked for user id 10086.
 */
package com.brivovex.sdk.union;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import phone.PhoneHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Role updates and the game's milestone logs. */
public class ReportTest extends UnionTestBase {

    /**
     * Builds a role map with fixed id, name and server name. Only the server id and level vary, so
     * a test can pass an empty server id or a level that is not a number.
     */
    private static HashMap<String, String> role(String serverId, String level) {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        role.put("level", level);
        role.put("server_id", serverId);
        role.put("server_name", "s1");
        return role;
    }

    /**
     * Number of requests already received on a path. A test reads it before an action, so the form
     * at that index is the one the action produced.
     */
    private int count(String path) {
        return server.requests(path).size();
    }

    @Test
    public void updateRoleInfoPostsTheRole() throws Exception {
        init();
        Result result = new Result();
        UnionSDK.getInstance().updateRoleInfo(role("7", "3"), result);
        PhoneHost.settle();
        assertEquals(0, (int) result.code);
        // Reads the last roleUpdate form, since earlier tests may have posted to the same path on
        // the shared server.
        Map<String, String> form = server.requests("/user/roleUpdate").get(count("/user/roleUpdate") - 1).form;
        assertEquals("hero", form.get("role_name"));
        assertEquals("3", form.get("level"));
        assertEquals("demo_union_app_key", form.get("appkey"));
    }

    @Test
    public void logReportPostsTheMatchingLog() throws Exception {
        init();
        logIn();
        UnionSDK.getInstance().initUserInfo("tok123", "10086", "Tom Real");
        // Each pair is an event code and the path that code is expected to post to.
        String[][] reports = {{"873", "/Appdata/serverPage"}, {"141", "/Appdata/roleCreate"},
                {"353", "/Appdata/roleCreateSuccess"}, {"634", "/Appdata/enterGame"}};
        for (String[] report : reports) {
            int before = count(report[1]);
            UnionSDK.getInstance().logReport(Integer.parseInt(report[0]), role("7", "3"));
            PhoneHost.settle();
            Map<String, String> form = server.requests(report[1]).get(before).form;
            // The event code is the assertion message, so a failure names the report that broke.
            assertEquals(report[0], "10086", form.get("user_id"));
            for (String common : new String[]{"device_id", "device_id_second", "device_type", "network", "op", "os",
                    "osversion", "device_time", "appkey", "game_version", "sdk_version"}) {
                assertTrue(report[0] + " " + common, form.containsKey(common));
            }
        }
        // Codes 383 and 353, sent with level 4, are each expected to add one roleUpdate request,
        // two in all.
        int roleUpdates = count("/user/roleUpdate");
        UnionSDK.getInstance().logReport(383, role("7", "4"));
        UnionSDK.getInstance().logReport(353, role("7", "4"));
        PhoneHost.settle();
        assertEquals(roleUpdates + 2, count("/user/roleUpdate"));
    }

    @Test
    public void logReportRules() throws Exception {
        init();
        logIn();
        UnionSDK.getInstance().initUserInfo("tok123", "10086", "Tom Real");
        PhoneHost.settle();
        int roleCreates = count("/Appdata/roleCreate");
        // An empty server id is refused with a toast straight away, so the toast can be read
        // without settling.
        UnionSDK.getInstance().logReport(141, role("", "3"));
        assertEquals("server_id or server_name is null", ShadowToast.getTextOfLatestToast());
        int roleUpdates = count("/user/roleUpdate");
        // A level of "max" is expected to post nothing. After settling, both counts taken above
        // must be unchanged.
        UnionSDK.getInstance().logReport(383, role("7", "max"));
        PhoneHost.settle();
        assertEquals(roleCreates, count("/Appdata/roleCreate"));
        assertEquals(roleUpdates, count("/user/roleUpdate"));
    }
}
