package com.seltenix.example;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.FullscreenAd;
import com.seltenix.advertisement.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the game under Robolectric, makes the calls that the game's C++ side makes, and prints the log
 * of the module and the stand-ins, with the events sent to the game (tag Cocos2dxHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

        BannerAd.Init();
        FullscreenAd.Init();
        VideoAd.Init();
        BannerAd.Load();
        FullscreenAd.Load();
        VideoAd.Load();
        wait(5000);
        BannerAd.Show();

        System.out.println("--- the game shows an interstitial; the player closes it");
        FullscreenAd.Show();
        ShadowDialog.getLatestDialog().dismiss();
        wait(0);

        System.out.println("--- the game shows a rewarded video; the player watches it to the end");
        VideoAd.ShowVideo();
        ShadowDialog.getLatestDialog().dismiss();
        wait(5000);

        System.out.println("--- the game's activity is recreated");
        game.recreate();
        wait(5000);
    }

    private static void wait(int millis) {
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }
}
