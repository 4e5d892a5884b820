/*
 * Stand-in for AppLovin's ad service (an ad service, not here): a load answers on the main thread, an
 * ad of the asked size once the SDK has its key.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** The error code of a load that the SDK refuses for want of a key. */
    private static final int ERROR_INVALID_SDK_KEY = -300;
    private final AppLovinSdk mSdk;

    AppLovinAdService(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSdk.mSdkKey.isEmpty()) {
                listener.failedToReceiveAd(ERROR_INVALID_SDK_KEY);
            } else {
                listener.adReceived(new AppLovinAd(size));
            }
        });
    }
}
