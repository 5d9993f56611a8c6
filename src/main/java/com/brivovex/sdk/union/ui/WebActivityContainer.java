/*
 * Opens pages in this subclass through the shared static start, so it shares the stored callback,
 * the login-UI flag and the current-container reference with ActivityContainer. payVipServer and
 * showTrigAntiIndulgence both open a caller-given address as action 0. payVipServer passes a null
 * callback, which replaces any callback stored by an earlier start.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * 网页版容器：与ActivityContainer共用页面、回调与登录界面标志，另可按地址打开VIP客服页与防沉迷提示页
 */
public class WebActivityContainer extends ActivityContainer {

    public static void invokeAction(Activity activity, int actionId, Bundle bundle, ICallback callback) {
        start(activity, WebActivityContainer.class, actionId, bundle, callback);
    }

    public static void payVipServer(Context context, String url) {
        showPage(context, url, null);
    }

    /**
     * 防沉迷提示页，玩家的选择交给callback
     */
    public static void showTrigAntiIndulgence(Context context, String url, ICallback callback) {
        showPage(context, url, callback);
    }

    private static void showPage(Context context, String url, ICallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString(WebLoginFragment.PARAM_URL, url);
        start(context, WebActivityContainer.class, ACTION_PAGE, bundle, callback);
    }
}
