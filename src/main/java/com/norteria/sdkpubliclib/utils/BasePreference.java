/*
 * Thin wrapper over one private SharedPreferences file, with boolean writes and with boolean and
 * string reads that use fixed defaults.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK配置（SharedPreferences NorteriaConfig）的读写
 */
public class BasePreference {

    /**
     * LoginTest reads this same file name directly, so renaming it moves every stored key out of
     * the file those checks read.
     */
    public static final String SP_NAME = "NorteriaConfig";

    private final SharedPreferences sp;

    public BasePreference(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        // apply() updates memory at once and disk in the background, so a read right after sees
        // the new value, but a crash before the flush can lose it.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public String getString(String key) {
        // A missing key reads as the empty string rather than null.
        return sp.getString(key, "");
    }
}
