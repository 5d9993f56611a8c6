/*
 * Static switches for third-party ad SDKs: TT state is its app name and aid, with any aid above 0
 * counting as on, while the Gdt flag is a plain boolean. SDKManager.init overwrites both from
 * meta-data each time it runs.
 */
package com.brivovex.sdk.union.common;

/**
 * 第三方（广告）SDK的设置，SDKManager.init时从meta-data读入
 */
public class ThirdSdkInfo {

    /**
     * 头条：配置了aid即为开启
     */
    public static class TTinfo {
        private static String appName;
        private static int aid;

        public static boolean isTtUp() {
            return aid > 0;
        }

        public static String getAppName() {
            return appName;
        }

        public static int getAid() {
            return aid;
        }

        public static void set(String name, int id) {
            appName = name;
            aid = id;
        }
    }

    /*广点通开关*/
    private static boolean gdtUp;

    public static boolean isGdtUp() {
        return gdtUp;
    }

    public static void setGdtUp(boolean up) {
        gdtUp = up;
    }
}
