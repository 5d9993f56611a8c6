/*
 * Part of the ByteDance analytics SDK stand-in: custom events, logged under the tag "TeaAgent".
 */
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        Log.d("TeaAgent", "event " + event + " " + params);
    }
}
