/*
 * Checks the interstitial module. FullscreenAd tries AdMob, StartApp and AppLovin in that order,
 * and when all three are off Show falls back to the house ad (Adpush). It keeps a minimum interval
 * between shown ads unless forced, and retries a failed load. Shown ads are dialogs, so shownAd
 * and closeAd read and dismiss the latest one.
 */
package com.seltenix.advertisement;

import static com.seltenix.advertisement.Game.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdTest {
    @Before
    public void startGame() {
        start();
    }

    @After
    public void endGame() {
        end("enable_admob_interstitial_ad", "enable_starapp_interstitial_ad", "enable_applovin_fullscreen_ad");
    }

    private void initAndLoad() {
        FullscreenAd.Init();
        FullscreenAd.Load();
        idle(1);
    }

    @Test
    public void showsTheFirstReadyAdAndLoadsTheNextWhenItIsClosed() {
        initAndLoad();
        assertTrue(FullscreenAd.IsReady());
        FullscreenAd.Show();
        assertEquals("AdMob", shownAd());
        assertTrue(logged("UMMobclickController").contains("com_google_lib_InterstitialAd_onAdOpened"));
        closeAd();
        assertNull(shownAd());
        // Closing the ad starts the next load: AdMob has logged two requests, the first Load and
        // the one made on close.
        assertEquals(2, logged("AdMob").size());
        idle(0);
        FullscreenAd.Show();
        assertEquals("AdMob", shownAd());
    }

    @Test
    public void switchedOffNetworksGiveWayInOrderThenToTheHouseAd() {
        System.setProperty("enable_admob_interstitial_ad", "false");
        initAndLoad();
        FullscreenAd.Show();
        assertEquals("StartApp", shownAd());
        closeAd();
        endGame();

        System.setProperty("enable_admob_interstitial_ad", "false");
        System.setProperty("enable_starapp_interstitial_ad", "false");
        initAndLoad();
        assertTrue(events().contains("onFullScreenAdReceive"));
        FullscreenAd.Show();
        assertEquals("AppLovin INTERSTITIAL", shownAd());
        closeAd();
        endGame();

        System.setProperty("enable_admob_interstitial_ad", "false");
        System.setProperty("enable_starapp_interstitial_ad", "false");
        System.setProperty("enable_applovin_fullscreen_ad", "false");
        initAndLoad();
        // With every network off nothing is ready, so ForcedShow shows nothing, while Show still
        // falls back to the house ad.
        assertFalse(FullscreenAd.IsReady());
        FullscreenAd.ForcedShow();
        assertNull(shownAd());
        FullscreenAd.Show();
        assertEquals("Adpush", shownAd());
    }

    @Test
    public void showKeepsTheIntervalAndForcedShowDoesNot() throws InterruptedException {
        initAndLoad();
        FullscreenAd.Show();
        // The interval counts from the Show just made: a one-second interval holds the next Show,
        // but ForcedShow ignores it.
        FullscreenAd.SetInterval(1);
        closeAd();
        FullscreenAd.Show();
        assertNull(shownAd());
        FullscreenAd.ForcedShow();
        assertEquals("AdMob", shownAd());
        closeAd();
        FullscreenAd.Show();
        assertNull(shownAd());

        // A real sleep rather than idle: the interval runs out with wall time, not with the
        // looper's clock.
        Thread.sleep(1000);
        FullscreenAd.Show();
        assertEquals("AdMob", shownAd());
        // Three dialogs in all: the first Show, the ForcedShow and this Show; the held Shows
        // opened none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFailedLoadIsAskedAgainAfter45Seconds() {
        String adUnit = Protocol.sAdmobAppKey;
        Protocol.sAdmobAppKey = "ca-app-pub-malformed";
        initAndLoad();
        Protocol.sAdmobAppKey = adUnit;
        assertEquals(1, logged("AdMob").size());
        // The retry lands exactly 45000 ms after the failed load: none at 44999 ms, one at 45000
        // ms.
        idle(44999);
        assertEquals(1, logged("AdMob").size());
        idle(1);
        assertEquals(2, logged("AdMob").size());
    }

    @Test
    public void pauseAndResumeReachTheStartAppAd() {
        System.setProperty("enable_admob_interstitial_ad", "false");
        initAndLoad();
        // While paused, Show displays nothing even though the StartApp ad is loaded; after Resume
        // the same call shows it.
        FullscreenAd.Pause();
        FullscreenAd.Show();
        assertNull(shownAd());
        FullscreenAd.Resume();
        FullscreenAd.Show();
        assertEquals("StartApp", shownAd());
    }
}
