/*
 * Looks up resource ids by name in the host app's own package, so the named resources must be
 * packaged into the game; getIdentifier returns 0 when a name is missing. dip2px rounds to the
 * nearest pixel, for example 14 dp at density 2.75 gives 38.5 + 0.5 and so 39.
 */
package com.brivovex.sdk.union.ui.res;

import android.content.Context;

/**
 * 按名称取游戏包内的资源id
 */
public class UIManager {

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return get(context, name, "id");
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
