/*
 * A LinearLayout that can draw a red dot in its top-right corner. The dot is hidden by default;
 * setHideRedPoint(false) shows it and invalidates so dispatchDraw paints again.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.brivovex.sdk.union.ui.res.UIManager;

/**
 * 右上角可显示红点的LinearLayout（悬浮菜单的按钮），红点画在子View之上，默认隐藏
 */
public class RedLinearLayout extends LinearLayout {

    private boolean isHideRedPoint = true;

    public RedLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the dot above the children.
        super.dispatchDraw(canvas);
        if (!isHideRedPoint) {
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            Drawable drawable = getContext().getResources().getDrawable(UIManager.getDrawable(getContext(), "yw_title_floatwindow_red_point"));
            // The dot keeps its intrinsic size and sits 3 dp in from the top and right edges. For
            // example, a 200 px wide layout with a 20 px dot and a 6 px margin gets bounds x 174
            // to 194 and y 6 to 26.
            drawable.setBounds((int) (getWidth() - drawable.getIntrinsicWidth() - margin), (int) margin,
                    (int) (getWidth() - margin), (int) (margin + drawable.getIntrinsicHeight()));
            drawable.draw(canvas);
        }
    }

    public void setHideRedPoint(boolean hideRedPoint) {
        isHideRedPoint = hideRedPoint;
        invalidate();
    }
}
