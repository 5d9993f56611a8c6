/*
 * Reads the game's versionName from its own PackageInfo, giving an empty string when the package
 * lookup fails.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkInfo {

    /**
     * 游戏的版本名
     */
    public static String getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
