/*
 * Stand-in for ByteDance's analytics SDK (TeaAgent / AppLog), an outside analytics service that
 * can't be had here. Every call it gets is logged under the tag "TeaAgent" and goes nowhere else.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.d(TAG, "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public static void setUserUniqueID(String userId) {
        Log.d(TAG, "setUserUniqueID " + userId);
    }
}
