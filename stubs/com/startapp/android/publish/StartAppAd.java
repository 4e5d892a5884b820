/*
 * Stand-in for StartApp's full-screen ad (an ad service, not here). A load answers on the main thread:
 * it fills once StartAppSDK was started with well-formed ids. showAd opens a plain placeholder dialog,
 * unless nothing is loaded or the ad is paused; closing it closes the ad, after the video listener
 * hears that a rewarded video was completed.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.video.VideoListener;

import standin.PlaceholderDialog;

public class StartAppAd extends Ad {
    private final Context mContext;
    private VideoListener mVideoListener;
    private AdMode mMode;
    private boolean mReady;
    private boolean mPaused;

    public enum AdMode {
        OFFERWALL,
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
        mContext = context;
    }

    public void setVideoListener(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void loadAd(final AdMode mode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mMode = mode;
            mReady = StartAppSDK.isStarted();
            errorMessage = mReady ? null : "StartAppSDK is not started with well-formed ids";
            if (mReady) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void showAd(final AdDisplayListener listener) {
        notDisplayedReason = !mReady ? "no ad loaded" : mPaused ? "ad paused" : null;
        if (notDisplayedReason != null) {
            listener.adNotDisplayed(this);
            return;
        }
        mReady = false;
        new PlaceholderDialog(mContext, "StartApp", Color.rgb(0xE6, 0x51, 0x00), () -> listener.adClicked(this), () -> {
            if (mMode == AdMode.REWARDED_VIDEO && mVideoListener != null) {
                mVideoListener.onVideoCompleted();
            }
            listener.adHidden(this);
        }).show();
        listener.adDisplayed(this);
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }
}
