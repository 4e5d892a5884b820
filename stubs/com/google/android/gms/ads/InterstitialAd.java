/*
 * Stand-in for AdMob's interstitial (an ad service, not here). A load answers on the main thread; show
 * opens a plain placeholder dialog; closing it closes the ad, a click on it leaves the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import standin.PlaceholderDialog;

public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {};
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = request.fills(mAdUnitId);
            if (mLoaded) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        new PlaceholderDialog(mContext, "AdMob", Color.rgb(0x15, 0x65, 0xC0),
                mAdListener::onAdLeftApplication, mAdListener::onAdClosed).show();
        mAdListener.onAdOpened();
    }
}
