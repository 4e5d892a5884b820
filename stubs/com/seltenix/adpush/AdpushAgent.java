/*
 * Stand-in for the maker's in-house ad library, written from its callers: displayAdpush shows a plain
 * house ad placeholder on the game activity, unless the installed check refuses.
 */
package com.seltenix.adpush;

import android.graphics.Color;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

import standin.PlaceholderDialog;

public class AdpushAgent {
    private static final String TAG = "AdpushAgent";
    private static final AdpushAgent sInstance = new AdpushAgent();
    private CheckAllowFunc mCheckAllowFunc;

    public interface CheckAllowFunc {
        boolean isAllow();
    }

    public static AdpushAgent getInstance() {
        return sInstance;
    }

    public void setCheckAllowFunc(CheckAllowFunc checkAllowFunc) {
        mCheckAllowFunc = checkAllowFunc;
    }

    public void displayAdpush() {
        if (mCheckAllowFunc != null && !mCheckAllowFunc.isAllow()) {
            Log.i(TAG, "house ad refused by the check");
            return;
        }
        Log.i(TAG, "house ad shown");
        new PlaceholderDialog(Cocos2dxHelper.getActivity(), "Adpush", Color.rgb(0x6A, 0x1B, 0x9A),
                () -> Log.i(TAG, "house ad clicked"), () -> Log.i(TAG, "house ad closed")).show();
    }
}
