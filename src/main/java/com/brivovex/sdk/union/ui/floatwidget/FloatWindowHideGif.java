/*
 * Shows a dialog on the given Activity saying the floating window is hidden and that shaking the
 * phone shows it again. The static isStart flag is shared by all instances and stays true from
 * showDialog until the dialog is dismissed by any means.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 悬浮窗隐藏后的提示：摇一摇手机可重新显示。提示显示期间isStart为true
 */
public class FloatWindowHideGif {

    public static boolean isStart = false;

    private final Activity activity;

    public FloatWindowHideGif(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        isStart = true;
        new AlertDialog.Builder(activity)
                .setTitle("悬浮窗已隐藏")
                .setMessage("摇一摇手机，可重新显示悬浮窗")
                .setPositiveButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isStart = false;
                    }
                })
                .show();
    }
}
