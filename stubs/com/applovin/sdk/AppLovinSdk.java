/*
 * Stand-in for AppLovin's SDK (an ad service, not here): initializeSdk reads the SDK key from the app's
 * manifest meta-data applovin.sdk.key; its ad service fills only once it has a key.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class AppLovinSdk {
    private static final AppLovinSdk sInstance = new AppLovinSdk();
    private final AppLovinAdService mAdService = new AppLovinAdService(this);
    String mSdkKey = "";

    public static void initializeSdk(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            sInstance.mSdkKey = metaData == null ? "" : metaData.getString("applovin.sdk.key", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("AppLovin", sInstance.mSdkKey.isEmpty() ? "no SDK key" : "SDK initialized");
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }
}
