/*
 * Reads application-level manifest meta-data and returns the value as text.
 */
package com.prinodor.baselibrary.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * 读取AndroidManifest中application的meta-data，没有时为null
     */
    public static String getMetaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                // Both a manifest with no meta-data at all and one that lacks this key give null,
                // and callers must handle that.
                return null;
            }
            // String.valueOf turns numeric or boolean meta-data into text, so an integer value 164
            // comes back as "164".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is printed and treated like a missing key.
            e.printStackTrace();
            return null;
        }
    }
}
