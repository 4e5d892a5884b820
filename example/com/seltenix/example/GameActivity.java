/*
 * Forwards each lifecycle step of the game's activity to the ad module: Protocol hears create,
 * resume, stop and destroy, and the three ad formats are paused and resumed along with the
 * activity.
 */
package com.seltenix.example;

import android.os.Bundle;

import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.FullscreenAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.advertisement.VideoAd;

import org.cocos2dx.lib.Cocos2dxActivity;

/** A game's activity, wired to the ad module as a Cocos2d-x game wires it. */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Protocol.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Protocol.onResume();
        // This runs after Protocol.onResume (and after onStop further down), so the status check
        // sees the flag those calls set, which ProtocolTest shows it falls back on.
        Protocol.OnChangeActivityStatus(this);
        BannerAd.Resume();
        FullscreenAd.Resume();
        VideoAd.Resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BannerAd.Pause();
        FullscreenAd.Pause();
        VideoAd.Pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Protocol.onStop();
        Protocol.OnChangeActivityStatus(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Protocol.onDestroy();
    }
}
