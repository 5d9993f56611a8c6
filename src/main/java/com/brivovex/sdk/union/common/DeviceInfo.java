/*
 * Process-wide cache of the IMEI from AndroidOSInfo.getIMEI; an empty result is not kept, so each
 * getIMEI call retries until a non-empty value turns up.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;

/**
 * 缓存设备标识（IMEI），取不到时在下次读取时再取
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private Context context;
    private String imei = "";

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        // Every getInstance call replaces the stored context, and the application context is used
        // so no Activity is held.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void initMEI() {
        imei = AndroidOSInfo.getIMEI(context);
    }

    public String getIMEI() {
        if (imei.isEmpty()) {
            initMEI();
        }
        return imei;
    }
}
