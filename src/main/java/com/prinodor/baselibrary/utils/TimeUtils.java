/*
 * Current time in whole seconds since the epoch, as a decimal string; integer division drops the
 * milliseconds, so 1700000000999 ms gives 1700000000.
 */
package com.prinodor.baselibrary.utils;

public class TimeUtils {

    /**
     * 当前Unix时间戳（秒）
     */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
