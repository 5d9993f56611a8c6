/*
 * Network helpers. The local IP comes from NetworkUtils. getNetwork gives the active network's
 * type name, or "NONE" when no network is active or the active one is not connected.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prinodor.baselibrary.utils.NetworkUtils;

public class IntenetUtil {

    /**
     * 本机IPv4地址
     */
    public static String getLocalIpAddress() {
        return NetworkUtils.getLocalIpAddress();
    }

    /**
     * 当前网络类型：WIFI、MOBILE等，无网络时为NONE
     */
    public static String getNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
