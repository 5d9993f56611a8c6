/*
 * A singleton ad plugin named "jiyou" that forwards each resume, pause, role creation, level-up
 * and game entry to the inherited report method. isOpen holds only while SdkInfo reports SDK type
 * 5. Resume and pause pass null for both the user id and the parameters, while the role events
 * hand the caller's uid and map through unchanged.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.brivovex.sdk.union.common.SdkInfo;

import java.util.HashMap;

/**
 * 极游CPS渠道（SDK类型5）
 */
public class JiYouCpsPlugin extends AdPlugin {

    public static final int SDK_TYPE = 5;
    private static final JiYouCpsPlugin instance = new JiYouCpsPlugin();

    private JiYouCpsPlugin() {
        super("jiyou");
    }

    public static JiYouCpsPlugin getInstance() {
        return instance;
    }

    @Override
    boolean isOpen() {
        return SdkInfo.getSDKType() == SDK_TYPE;
    }

    public void onEveryResume(Activity activity) {
        report("resume", null, null);
    }

    public void onEveryPause(Activity activity) {
        report("pause", null, null);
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
