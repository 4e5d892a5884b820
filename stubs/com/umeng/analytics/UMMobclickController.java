/*
 * Stand-in for Umeng analytics and its online config. The remote config is given to the run as Java
 * system properties (-Dkey=value), "" for a key that is not given; each analytics event is logged under
 * the tag UMMobclickController.
 */
package com.umeng.analytics;

import android.util.Log;

public class UMMobclickController {
    private static final String TAG = "UMMobclickController";

    public static String getConfigParams(String key) {
        return System.getProperty(key, "");
    }

    public static void event(String eventId, String label) {
        Log.i(TAG, label == null ? eventId : eventId + " " + label);
    }
}
