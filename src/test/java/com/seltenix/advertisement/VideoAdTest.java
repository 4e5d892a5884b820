/*
 * Checks the rewarded video module. VideoAd plays AppLovin's video first and StartApp's when
 * AppLovin is off; with both off, a ready interstitial takes its place. Each test reads the events
 * sent to the game and the dialog on screen, and end clears the two video switches.
 */
package com.seltenix.advertisement;

import static com.seltenix.advertisement.Game.*;
import static org.junit.Assert.*;

import com.startapp.android.publish.StartAppSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    private Cocos2dxActivity activity;

    @Before
    public void startGame() {
        activity = start();
    }

    @After
    public void endGame() {
        end("enable_Applovin_video_ad", "enable_starapp_video_ad");
    }

    private void initAndLoad() {
        VideoAd.Init();
        VideoAd.Load();
        idle(5000);
    }

    @Test
    public void playsTheAppLovinVideoAndLoadsTheNext() {
        initAndLoad();
        assertTrue(VideoAd.isVideoReady());
        // With both networks on, the game hears onVideoAdReceive twice; with AppLovin off it hears
        // it once.
        assertEquals(List.of("onVideoAdReceive", "onVideoAdReceive"), events());
        VideoAd.ShowVideo();
        assertEquals("AppLovin video", shownAd());
        closeAd();
        // Closing sends onVideoCompleted before onVideoAdHidden, the order in which the AppLovin
        // stub calls its listeners on close.
        assertEquals(List.of("onVideoAdReceive", "onVideoAdReceive", "onVideoAdDisplayed", "onVideoCompleted", "onVideoAdHidden"), events());
        idle(5000);
        // Five seconds after closing, the next video has loaded: the sixth event is
        // onVideoAdReceive.
        assertEquals("onVideoAdReceive", events().get(5));
    }

    @Test
    public void withAppLovinOffTheStartAppVideoPlays() {
        System.setProperty("enable_Applovin_video_ad", "false");
        initAndLoad();
        VideoAd.ShowVideo();
        assertEquals("StartApp", shownAd());
        closeAd();
        assertEquals(List.of("onVideoAdReceive", "onVideoAdDisplayed", "onVideoCompleted", "onVideoAdHidden"), events());
    }

    @Test
    public void withBothOffTheInterstitialStandsIn() {
        System.setProperty("enable_Applovin_video_ad", "false");
        System.setProperty("enable_starapp_video_ad", "false");
        initAndLoad();
        assertFalse(VideoAd.isVideoReady());
        VideoAd.ShowVideo();
        assertNull(shownAd());

        FullscreenAd.Init();
        FullscreenAd.Load();
        idle(1);
        // Once an interstitial has loaded, the video counts as ready. ShowVideo then shows the
        // AdMob interstitial and tells the game onVideoCompleted at once, before any close.
        assertTrue(VideoAd.isVideoReady());
        VideoAd.ShowVideo();
        assertEquals("AdMob", shownAd());
        assertEquals(List.of("onFullScreenAdReceive", "onVideoCompleted"), events());

        // After a recreate, a new game activity comes up before the old one is destroyed, while an
        // interstitial is ready but held by the interval: no video shows unasked.
        closeAd();
        FullscreenAd.SetInterval(3600);
        FullscreenAd.Show();
        closeAd();
        Protocol.onDestroy();
        start();
        Protocol.onCreate();
        idle(1);
        start();
        Protocol.onCreate();
        assertNull(shownAd());
        // Only the one onVideoCompleted from the earlier ShowVideo remains, so the recreate added
        // none.
        assertEquals(1, events().stream().filter("onVideoCompleted"::equals).count());
    }

    @Test
    public void aFailedLoadIsAskedAgainAfter5Seconds() {
        System.setProperty("enable_Applovin_video_ad", "false");
        // StartApp is given a malformed app key for the first load only and restored right after.
        StartAppSDK.init(activity, Protocol.sStartappDeveloperId, "malformed", false);
        initAndLoad();
        StartAppSDK.init(activity, Protocol.sStartappDeveloperId, Protocol.sStartappAppKey, false);
        assertFalse(VideoAd.isVideoReady());
        // Counting the 5000 ms inside initAndLoad, the video becomes ready exactly 10000 ms after
        // Load, and not a millisecond sooner.
        idle(4999);
        assertFalse(VideoAd.isVideoReady());
        idle(1);
        assertTrue(VideoAd.isVideoReady());
    }

    @Test
    public void pauseAndResumeReachTheStartAppAd() {
        System.setProperty("enable_Applovin_video_ad", "false");
        initAndLoad();
        // While paused, ShowVideo shows nothing; after Resume and another 5 s, the StartApp video
        // plays.
        VideoAd.Pause();
        VideoAd.ShowVideo();
        assertNull(shownAd());
        VideoAd.Resume();
        idle(5000);
        VideoAd.ShowVideo();
        assertEquals("StartApp", shownAd());
    }
}
