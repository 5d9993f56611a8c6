/*
 * An image view that draws a red-point drawable over its top-right corner after the normal image,
 * unless the hide flag is set. The flag starts as hidden. setHideRedPoint only stores it, so a
 * change appears on the next redraw of the view.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brivovex.sdk.union.ui.res.UIManager;

public class RedImageView extends AppCompatImageView {


    private boolean isHideRedPoint = true; //是否隐藏红点

    public RedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedImageView(Context context) {
        this(context, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isHideRedPoint){
            float marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3, getResources().getDisplayMetrics());
            float marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3, getResources().getDisplayMetrics());

            Drawable drawable = getContext().getResources().getDrawable(UIManager.getDrawable(getContext(),"yw_title_floatwindow_red_point"));

            // The right edge sits 3 dp in from the view's right side, the left edge one intrinsic
            // width further in, and the height is the drawable's minimum height. For a 90 px view
            // at density 3 (9 px margin) with a 24 px drawable: left 57, right 81.
            drawable.setBounds((int) (getWidth()-drawable.getIntrinsicWidth()-marginRight),
                    (int) marginTop,
                    (int) (getWidth()-marginRight),
                    (int) (marginTop + drawable.getMinimumHeight()));
            drawable.draw(canvas);

        }
    }

    public void setHideRedPoint(boolean hideRedPoint) {
        isHideRedPoint = hideRedPoint;
    }


}
