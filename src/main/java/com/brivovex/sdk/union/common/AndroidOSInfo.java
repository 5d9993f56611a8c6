/*
 * Static, uncached readers of device and OS facts from TelephonyManager, Build, the resource
 * configuration and secure settings; DeviceInfo caches the IMEI result on top of getIMEI.
 */
package com.brivovex.sdk.union.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class AndroidOSInfo {

    /**
     * IMEI，没有READ_PHONE_STATE权限或系统不给时为空串
     */
    public static String getIMEI(Context context) {
        // The permission check comes first, so a missing grant returns "" without touching
        // TelephonyManager; the catch covers a system that refuses anyway.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isPad(Context context) {
        // Keeps only the size bits of screenLayout; LARGE and XLARGE, the top of the size range,
        // count as a pad, while SMALL, NORMAL and UNDEFINED do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /*运营商名称*/
    public static String getOperator(Context context) {
        // TelephonyManager gives an empty string when no SIM operator name is available.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
