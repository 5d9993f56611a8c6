/*
 * A singleton that opens WebActivityContainer for an action id from any Context.
 * ActivityContainer.start adds the new-task flag when the Context is not an Activity, and the
 * callback given here replaces any callback stored earlier.
 */
package com.brivovex.sdk.union.ui.webview;

import android.content.Context;
import android.os.Bundle;

import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * 从任意Context（如Application）打开SDK网页容器
 */
public class WebViewActivityManager {

    private static final WebViewActivityManager instance = new WebViewActivityManager();

    public static WebViewActivityManager getInstance() {
        return instance;
    }

    public void startWebViewActivity(Context context, int actionId, Bundle bundle, ICallback callback) {
        ActivityContainer.start(context, WebActivityContainer.class, actionId, bundle, callback);
    }
}
