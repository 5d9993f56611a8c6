/*
 * Holds one mutable static flag shared by the whole process; LoginTest sees it set to true after a
 * switched-account login.
 */
package com.norteria.sdkpubliclib.utils;

public class Util {

    /**
     * 应用宝（YSDK）下次登录是否为切换账号后的首次登录
     */
    public static boolean YYB_LOGIN_FIRST = false;
}
