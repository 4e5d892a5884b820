/*
 * Stand-in for the Cocos2d-x engine's helper: it knows the game activity, and as there is no C++ side
 * here, each custom event sent to it is logged under the tag Cocos2dxHelper, where the game's side reads it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void sendCustomEventToCpp(String event) {
        Log.i(TAG, event);
    }
}
