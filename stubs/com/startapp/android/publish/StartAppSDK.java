/*
 * Stand-in for StartApp's SDK (an ad service, not here): init keeps the ids, and its ads fill only
 * when they are well-formed, a developer id and a numeric app id.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
    private static boolean sStarted;

    public static void init(Activity activity, String developerId, String appId, boolean enableReturnAds) {
        sStarted = !developerId.isEmpty() && appId.matches("\\d+");
        Log.i("StartApp", "init " + developerId + " " + appId + (sStarted ? "" : ": malformed ids"));
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
