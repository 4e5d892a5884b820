/*
 * Stand-in for AppLovin's ad dialog (an ad service, not here): showAndRender shows a plain placeholder
 * dialog of the ad; dismiss, or the user, closes it.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.PlaceholderDialog;

public class AppLovinInterstitialAdDialog {
    static final int COLOUR = Color.rgb(0x2E, 0x7D, 0x32);
    private final Context mContext;
    private AppLovinAdDisplayListener mAdDisplayListener;
    private Dialog mShown;

    AppLovinInterstitialAdDialog(Context context) {
        mContext = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
        mAdDisplayListener = adDisplayListener;
    }

    public void showAndRender(final AppLovinAd ad) {
        mShown = new PlaceholderDialog(mContext, "AppLovin " + ad.getSize(), COLOUR, () -> {}, () -> {
            mShown = null;
            mAdDisplayListener.adHidden(ad);
        });
        mShown.show();
        mAdDisplayListener.adDisplayed(ad);
    }

    public void dismiss() {
        if (mShown != null) {
            mShown.dismiss();
        }
    }
}
