/*
 * Builds server endpoint addresses from one base host that is chosen once, at class load.
 */
package com.prinodor.baselibrary.bean;

public final class LWConstants {

    /**
     * 发行平台地址，系统属性 lwsdk.host 可指向其它服务器（如本机的测试服务器）
     */
    public static final String HOST = System.getProperty("lwsdk.host", "https://api.lwsdk.example/");

    /**
     * Each URL appends a path to HOST, so HOST must end with a slash. The values are fixed when
     * the class loads, and a later change to the system property has no effect.
     */
    public static final class URL {
        //授权码换取用户信息
        public static final String TOKEN_URL = HOST + "user/token";
        //Demo支付回调地址
        public static final String DEMO_NOTIFY = HOST + "pay/notify";
    }
}
