/*
 * Shows msg as a short Toast on the given context; Toast needs a thread with a Looper, normally
 * the main thread.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
