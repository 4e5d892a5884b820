/*
 * Stand-in for AppLovin's rewarded video (an ad service, not here): preload asks the SDK's ad service;
 * show plays a plain placeholder dialog, and closing it ends the video and rewards the user.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

import standin.PlaceholderDialog;

public class AppLovinIncentivizedInterstitial {
    private final Context mContext;
    private AppLovinAd mAd;

    private AppLovinIncentivizedInterstitial(Context context) {
        mContext = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, final AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = mAd;
        if (ad == null) {
            return;
        }
        mAd = null;
        new PlaceholderDialog(activity, "AppLovin video", AppLovinInterstitialAdDialog.COLOUR, () -> clickListener.adClicked(ad), () -> {
            playbackListener.videoPlaybackEnded(ad, 100, true);
            // On close, this stub always reports a verified reward with an empty response.
            // AppLovin's SDK validates the reward with its server and may call userOverQuota,
            // userRewardRejected or validationRequestFailed instead.
            rewardListener.userRewardVerified(ad, Collections.emptyMap());
            displayListener.adHidden(ad);
        }).show();
        displayListener.adDisplayed(ad);
        playbackListener.videoPlaybackBegan(ad);
    }
}
