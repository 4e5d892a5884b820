/*
 * Stand-in for StartApp's banner view (an ad service, not here). It loads itself when it is created and
 * answers on the main thread: a plain placeholder once StartAppSDK was started with well-formed ids.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

import standin.PlaceholderDialog;

public class Banner extends TextView {
    public Banner(Context context, final BannerListener listener) {
        super(context);
        setOnClickListener(v -> listener.onClick(this));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.isStarted()) {
                PlaceholderDialog.paint(this, "StartApp", Color.rgb(0xE6, 0x51, 0x00));
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
