/*
 * Asks Android for one permission at a time and reports the answer. The host Activity forwards no
 * permission result to the SDK, so the request is made from a headless Fragment added to that
 * Activity, which receives the result itself and removes itself afterwards.
 */
package com.norteria.sdkpubliclib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();
    private static final int REQUEST_CODE = 0x5d;

    public static PermissionManager getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String permission, PermissionCallBack callBack) {
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.callBack = callBack;
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionManager").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {

        private String permission;
        private PermissionCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 重建后的Fragment没有待申请的权限
            if (permission != null) {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callBack == null) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callBack.accept(permission);
            } else if (shouldShowRequestPermissionRationale(permission)) {
                callBack.reject(permission);
            } else {
                callBack.alwaysReject(permission);
            }
            callBack = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
