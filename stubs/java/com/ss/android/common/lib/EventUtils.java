/*
 * Part of the ByteDance analytics SDK stand-in: the predefined events, logged under the tag
 * "TeaAgent".
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setLogin(String method, boolean isSuccess) {
        Log.d("TeaAgent", "login " + method + " " + isSuccess);
    }

    public static void setRegister(String method, boolean isSuccess) {
        Log.d("TeaAgent", "register " + method + " " + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d("TeaAgent", "purchase " + contentType + " " + contentName + " " + contentId + " x" + contentNumber
                + " " + paymentChannel + " " + currencyAmount + currency + " " + isSuccess);
    }
}
