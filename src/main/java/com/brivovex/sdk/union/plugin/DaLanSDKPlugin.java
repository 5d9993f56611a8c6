/*
 * A singleton ad plugin registered under the name "dalan" that turns game lifecycle and role
 * events into calls to the inherited report method, each carrying an event name, a user id and a
 * parameter map. isOpen matches only when SdkInfo.getSDKType() returns 4. Resume and pause pass
 * null for both the user id and the map, while the role events forward the caller's uid and map
 * unchanged.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.brivovex.sdk.union.common.SdkInfo;

import java.util.HashMap;

/**
 * 大蓝CPS渠道（SDK类型4）
 */
public class DaLanSDKPlugin extends AdPlugin {

    public static final int SDK_TYPE = 4;
    private static final DaLanSDKPlugin instance = new DaLanSDKPlugin();

    private DaLanSDKPlugin() {
        super("dalan");
    }

    public static DaLanSDKPlugin getInstance() {
        return instance;
    }

    @Override
    boolean isOpen() {
        return SdkInfo.getSDKType() == SDK_TYPE;
    }

    public void onResume(Activity activity) {
        report("resume", null, null);
    }

    public void onPause(Activity activity) {
        report("pause", null, null);
    }

    public void serverPage(String uid, HashMap<String, String> params) {
        report("serverPage", uid, params);
    }

    public void createRole(String uid, HashMap<String, String> params) {
        report("createRole", uid, params);
    }

    public void levelUp(String uid, HashMap<String, String> params) {
        report("levelUp", uid, params);
    }

    public void enterGame(String uid, HashMap<String, String> params) {
        report("enterGame", uid, params);
    }
}
