/*
 * Passes a debug message and its tag straight to the SDK's Log.d.
 */
package com.brivovex.sdk.union.util;

import com.brivovex.sdk.union.common.Log;

/**
 * 调试日志，随SDK日志开关
 */
public class DLOG {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
