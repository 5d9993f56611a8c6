/*
 * A singleton ad plugin named "lingling" that reports role creation with the caller's uid and
 * parameters, and a "destroy" event with neither. isOpen holds only while SdkInfo.getSDKType()
 * returns 6.
 */
package com.brivovex.sdk.union.plugin;

import android.content.Context;

import com.brivovex.sdk.union.common.SdkInfo;

import java.util.HashMap;

/**
 * 玲珑CPS渠道（SDK类型6）
 */
public class LingLingCpsPlugin extends AdPlugin {

    public static final int SDK_TYPE = 6;
    private static final LingLingCpsPlugin instance = new LingLingCpsPlugin();

    private LingLingCpsPlugin() {
        super("lingling");
    }

    public static LingLingCpsPlugin getInstance() {
        return instance;
    }

    @Override
    boolean isOpen() {
        return SdkInfo.getSDKType() == SDK_TYPE;
    }

    public void createRole(Context context, String uid, HashMap<String, String> params) {
        report("createRole", uid, params);
    }

    public void onDestroy() {
        report("destroy", null, null);
    }
}
