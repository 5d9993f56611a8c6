/*
 * Sends debug and error logs to android.util.Log, with a fixed tag for the one-argument form.
 */
package com.prinodor.baselibrary.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LWSDK";

    /**
     * Uses the tag LWSDK, the same tag LWSDK uses for its own logs.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
