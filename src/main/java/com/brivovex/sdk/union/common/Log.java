/*
 * Gate in front of android.util.Log: output goes through only while the static enable flag is on,
 * and enableLog and disableLog switch it. i and w always use the UnionSDK tag, while d takes the
 * caller's tag.
 */
package com.brivovex.sdk.union.common;

/**
 * SDK日志，初始化时按调试开关打开或关闭
 */
public class Log {

    private static final String TAG = "UnionSDK";
    /**
     * Starts true, so messages logged before init applies the debug switch are printed.
     */
    private static boolean enable = true;

    public static void enableLog() {
        enable = true;
    }

    public static void disableLog() {
        enable = false;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (enable) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (enable) {
            android.util.Log.w(TAG, msg);
        }
    }
}
