/*
 * A singleton ad plugin named "gdt" that is switched on by ThirdSdkInfo.isGdtUp and reports a
 * "resume" event carrying the user stored by setParams. setParams must run before onResume for the
 * event to include a user id; until then user.get returns null and the map sent is empty.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.brivovex.sdk.union.common.ThirdSdkInfo;

import java.util.HashMap;

/**
 * 广点通：开关在meta-data中，登录后记下用户，每次回到游戏上报一次活跃
 */
public class GDTSDKPlugin extends AdPlugin {

    private static final GDTSDKPlugin instance = new GDTSDKPlugin();
    private final HashMap<String, String> user = new HashMap<>();

    private GDTSDKPlugin() {
        super("gdt");
    }

    public static GDTSDKPlugin getInstance() {
        return instance;
    }

    public boolean isGDT() {
        return ThirdSdkInfo.isGdtUp();
    }

    @Override
    boolean isOpen() {
        return isGDT();
    }

    public void setParams(String uid, String imei, String channelId) {
        user.put("user_id", uid);
        user.put("imei", imei);
        user.put("plain_id", channelId);
    }

    public void onResume(Activity activity) {
        report("resume", user.get("user_id"), user);
    }
}
