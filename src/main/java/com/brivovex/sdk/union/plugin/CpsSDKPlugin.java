/*
 * Loads the CPS SDK lazily by reflection from CPS_SDK_CLASS and hands it to a listener only when
 * it exists, so callers never receive a null instance. The lookup runs once per process, and a
 * failed load is remembered as absent.
 */
package com.brivovex.sdk.union.plugin;

import android.support.annotation.NonNull;

import com.brivovex.sdk.union.common.Log;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;

/**
 * CPS渠道SDK：接入CPS渠道的游戏提供类 CPS_SDK_CLASS（实现CPSSDKInterface），没有时CPS事件不上报
 */
public class CpsSDKPlugin {

    public static final String CPS_SDK_CLASS = "com.norteria.sdkpubliclib.cps.CPSSDK";

    private static CPSSDKInterface cpsSdk;
    private static boolean loaded = false;

    public interface NoEmptyUseListener {
        void noEmpty(@NonNull CPSSDKInterface cpssdkInterface);
    }

    /**
     * 有CPS渠道SDK时才回调listener
     */
    public static void getCpsSdkNoEmpty(NoEmptyUseListener listener) {
        // loaded is set before the attempt, so a class that fails to load or cast is not tried
        // again.
        if (!loaded) {
            loaded = true;
            try {
                // Needs a public no-argument constructor; a missing class, a failing constructor
                // or a class that does not implement CPSSDKInterface all end in the catch.
                cpsSdk = (CPSSDKInterface) Class.forName(CPS_SDK_CLASS).newInstance();
            } catch (Exception e) {
                Log.i("no CPS SDK: " + e);
            }
        }
        if (cpsSdk != null) {
            // Runs synchronously on the caller's thread; when no SDK is present the listener is
            // never called.
            listener.noEmpty(cpsSdk);
        }
    }
}
