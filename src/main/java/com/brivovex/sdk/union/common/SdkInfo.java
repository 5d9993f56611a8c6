/*
 * Process-wide SDK settings kept in static fields; the instance accessors only wrap those statics,
 * so every SdkInfo reference and the static methods see the same values. Until set, they hold
 * null, false, 0 and the sensor-landscape orientation.
 */
package com.brivovex.sdk.union.common;

import android.content.pm.ActivityInfo;

/**
 * SDK设置：AndroidManifest的meta-data在SDKManager.init时读入，屏幕方向由UnionSDK.init设置
 */
public class SdkInfo {

    private static final SdkInfo instance = new SdkInfo();

    private static String appKey;
    private static String channelId;
    private static boolean debug;
    private static int sdkType;
    /*ActivityInfo的屏幕方向：4 跟随传感器，6 横屏，7 竖屏*/
    private static int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    public static SdkInfo getInstance() {
        return instance;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /*0 为自有渠道，其它为各应用商店及CPS渠道版本*/
    public static int getSDKType() {
        return sdkType;
    }

    public static void setSDKType(int type) {
        sdkType = type;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String key) {
        appKey = key;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String id) {
        channelId = id;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        orientation = value;
    }
}
