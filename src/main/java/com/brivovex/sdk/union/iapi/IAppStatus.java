/*
 * Contract for an SDK component: init receives the activity, the screen orientation, the flag
 * that skips the SDK's anti-addiction polling and a callback, and the host then forwards each
 * Activity lifecycle event, new intent and activity result.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;
import android.content.Intent;

import com.norteria.sdkpubliclib.isdk.ICallback;

public interface IAppStatus {
    void init(Activity activity, int orientation, boolean isSuppAntiAddiction, ICallback callback);

    void onCreate(Activity act);

    void onRestart(Activity act);

    void onPause(Activity act);

    void onStop(Activity act);

    void onDestroy(Activity act);

    void onResume(Activity act);


    void onNewIntent(Intent intent);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

}
