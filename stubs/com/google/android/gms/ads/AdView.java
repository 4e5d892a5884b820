/*
 * Stand-in for AdMob's banner view (an ad service, not here). A load answers on the main thread, and
 * a loaded banner is a plain placeholder; while paused, a load waits for resume; once destroyed it
 * answers nothing. A click on it opens the ad and leaves the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import standin.PlaceholderDialog;

public class AdView extends TextView {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener = new AdListener() {};
    private AdRequest mWaiting;
    private boolean mPaused;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            mAdListener.onAdOpened();
            mAdListener.onAdLeftApplication();
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(final AdRequest request) {
        if (mPaused) {
            mWaiting = request;
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mAdSize != null && request.fills(mAdUnitId)) {
                PlaceholderDialog.paint(this, "AdMob", Color.rgb(0x15, 0x65, 0xC0));
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        if (mWaiting != null) {
            loadAd(mWaiting);
            mWaiting = null;
        }
    }

    public void destroy() {
        mDestroyed = true;
    }
}
