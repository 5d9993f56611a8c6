/*
 * Forwards a click to onNoDoubleClick only when at least 1000 ms of elapsedRealtime have passed
 * since the last accepted click. lastClickTime starts at -1000, so the first click always passes.
 */
package com.brivovex.sdk.union.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连击：距上次点击不到1秒的点击不处理
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
