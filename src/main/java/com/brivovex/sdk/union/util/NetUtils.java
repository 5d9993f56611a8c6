/*
 * Collects device and game details into one map and posts it as form parameters to the init
 * endpoint, logging the reply through LogCallback. The device queries need an Activity and run on
 * the calling thread before the request is sent.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.graphics.Point;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class NetUtils {

    /**
     * 初始化上报：设备与游戏信息
     */
    public static void upInitInfo(Activity activity) {
        HashMap<String, String> info = new HashMap<>();
        info.put("appkey", SDKManager.getInstance().getAppKey());
        info.put("channel", SDKManager.getInstance().getChannelId());
        info.put("imei", AndroidOSInfo.getIMEI(activity));
        info.put("ip", IntenetUtil.getLocalIpAddress());
        info.put("is_pad", String.valueOf(AndroidOSInfo.isPad(activity)));
        info.put("mac_address", SDKManager.getInstance().getMACAddress());
        info.put("network", IntenetUtil.getNetwork(activity));
        info.put("operator", AndroidOSInfo.getOperator(activity));
        Point point = ScreenUtils.getRealResolution(activity);
        // Full resolution including the system bars, written as width*height, for example
        // 1080*2400.
        info.put("screen", point.x + "*" + point.y);
        info.put("package_name", activity.getPackageName());
        info.put("model", AndroidOSInfo.getSystemModel());
        info.put("sdk_version", AndroidOSInfo.getAndroidVersion());
        // The client clock in epoch milliseconds, not the server's.
        info.put("time", String.valueOf(System.currentTimeMillis()));
        // The device id is sent under the username key.
        info.put("username", SDKManager.getInstance().getDeviceId());
        info.put("android_id", AndroidOSInfo.getAndroidId(activity));
        OkHttpUtils.post().url(COMMON_URL.UPDATE_INIT).params(info).build().execute(new LogCallback("upInitInfo"));
    }
}
