/*
 * A fixed 240 by 60 dp text bar that acts as a drop zone while the floating window is dragged.
 * updateView switches its text and colour between the idle and the highlighted state. The position
 * getters return on-screen coordinates from getLocationOnScreen, and together with the size
 * getters let a caller test whether the window lies inside the bar.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brivovex.sdk.union.ui.res.UIManager;

/**
 * 拖动悬浮窗时屏幕底部的隐藏区域：悬浮窗移入时高亮，松手即隐藏
 */
public class FloatWindowHidePrompt extends TextView {

    /**
     * ARGB colours with alpha 0xCC, about 80% opaque: grey while idle, red while the window is
     * over the zone.
     */
    private static final int COLOR_NORMAL = 0xCC333333;
    private static final int COLOR_ACTIVE = 0xCCD32F2F;

    public FloatWindowHidePrompt(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setWidth(UIManager.dip2px(context, 240));
        setHeight(UIManager.dip2px(context, 60));
        updateView(false);
    }

    /**
     * 悬浮窗是否在隐藏区域内
     */
    public void updateView(boolean isIn) {
        setText(isIn ? "松手隐藏悬浮窗" : "拖到此处隐藏悬浮窗");
        setBackgroundColor(isIn ? COLOR_ACTIVE : COLOR_NORMAL);
    }

    public float getViewX() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0];
    }

    public float getViewY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }
}
