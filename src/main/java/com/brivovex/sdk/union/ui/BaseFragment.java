/*
 * Base for SDK page fragments. onAttach records the host Activity and its package name for
 * subclasses, and getExtra returns the arguments or an empty Bundle, so subclasses need no null
 * check. The callback field is for subclasses to set.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * SDK页面的基类：记下所在的Activity与包名，页面结果交给callback
 */
public class BaseFragment extends Fragment {

    protected ICallback callback;
    protected String packageName;
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.packageName = activity.getPackageName();
    }

    /**
     * 打开页面时传入的参数
     */
    protected Bundle getExtra() {
        Bundle arguments = getArguments();
        return arguments == null ? new Bundle() : arguments;
    }
}
