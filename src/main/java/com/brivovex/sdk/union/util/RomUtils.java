/*
 * Reports whether Build.MANUFACTURER, lower-cased in the root locale, contains any listed name.
 * Matching by containment means a manufacturer string with extra text around a listed name also
 * counts.
 */
package com.brivovex.sdk.union.util;

import android.os.Build;

import java.util.Locale;

public class RomUtils {

    private static final String[] DOMESTIC_SPECIAL_ROMS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "360", "qiku"};

    /**
     * 国内厂商的ROM另有悬浮窗权限管理，系统的检测结果不一定准确
     */
    public static boolean isDomesticSpecialRom() {
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String rom : DOMESTIC_SPECIAL_ROMS) {
            if (manufacturer.contains(rom)) {
                return true;
            }
        }
        return false;
    }
}
