/*
 * Checks the banner module under Robolectric. Each test starts a Cocos2dxActivity and drives
 * BannerAd as the game's C++ side would. It runs the main looper with idle so that loads and
 * posted UI work happen. It then reads the result from the AdView and StartApp Banner in the
 * activity's view tree, from the AdMob log or from the events sent to the game. After each test,
 * end hides the banner, destroys the modules and clears the switch properties the tests set.
 */
package com.seltenix.advertisement;

import static com.seltenix.advertisement.Game.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private Cocos2dxActivity activity;

    @Before
    public void startGame() {
        activity = start();
    }

    @After
    public void endGame() {
        end("enable_admob_banner_ad", "enable_starapp_banner_ad");
    }

    private AdView adMob() {
        return find(activity.getWindow().getDecorView(), AdView.class);
    }

    private Banner startApp() {
        return find(activity.getWindow().getDecorView(), Banner.class);
    }

    @Test
    public void showsTheFirstReadyBannerAndHidesIt() throws InterruptedException {
        BannerAd.Init();
        BannerAd.Load();
        idle(0);
        BannerAd.Show();
        // With both networks on and loaded, the AdMob view is the one made visible and the
        // StartApp banner stays GONE, so AdMob comes first.
        assertEquals(View.VISIBLE, adMob().getVisibility());
        assertEquals(View.GONE, startApp().getVisibility());

        BannerAd.Hide();
        assertEquals(View.GONE, adMob().getVisibility());
        BannerAd.Show();
        assertEquals(View.VISIBLE, adMob().getVisibility());

        // The game thread shows and hides before the UI thread runs either: the next Show still shows.
        BannerAd.Hide();
        Thread game = new Thread(() -> {
            BannerAd.Show();
            BannerAd.Hide();
        });
        game.start();
        game.join();
        // The Show and Hide the game thread made only take effect once the main looper runs, and
        // they leave the banner hidden.
        idle(0);
        assertEquals(View.GONE, adMob().getVisibility());
        BannerAd.Show();
        assertEquals(View.VISIBLE, adMob().getVisibility());
    }

    @Test
    public void switchedOffNetworksGiveWayInOrder() {
        System.setProperty("enable_admob_banner_ad", "false");
        BannerAd.Init();
        BannerAd.Load();
        idle(0);
        BannerAd.Show();
        assertNull(adMob());
        assertEquals(View.VISIBLE, startApp().getVisibility());
        // endGame is called by hand to reset between the two cases; the @After run of it
        // afterwards repeats the reset harmlessly for this test's keys.
        endGame();

        System.setProperty("enable_admob_banner_ad", "false");
        System.setProperty("enable_starapp_banner_ad", "false");
        BannerAd.Init();
        BannerAd.Load();
        idle(0);
        // With AdMob and StartApp both off, the AppLovin banner still loads and the game is told
        // onBannerAdReceive.
        assertTrue(events().contains("onBannerAdReceive"));
        BannerAd.Show();
        // shownAd reads the dialog text, which the AppLovin dialog stub builds as "AppLovin "
        // followed by the ad size.
        assertEquals("AppLovin BANNER", shownAd());
        BannerAd.Hide();
        idle(0);
        assertNull(shownAd());
    }

    @Test
    public void showBeforeTheLoadShowsTheBannerWhenItArrives() {
        System.setProperty("enable_starapp_banner_ad", "false");
        BannerAd.Init();
        BannerAd.Load();
        BannerAd.Show();
        // A Show that comes before the ad arrives leaves the AdView GONE; once idle delivers the
        // ad, the banner turns VISIBLE without another Show.
        assertEquals(View.GONE, adMob().getVisibility());
        idle(0);
        assertEquals(View.VISIBLE, adMob().getVisibility());
    }

    @Test
    public void setPositionPutsTheBannerAtTheBottomOrTop() {
        BannerAd.Init();
        BannerAd.SetPosition(10, 20, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adMob().getLayoutParams();
        // SetPosition(x, y, false) aligns to the parent's bottom and uses x and y as left and top
        // margins; both banner views share this same params object.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertSame(params, startApp().getLayoutParams());

        BannerAd.SetPosition(0, 0, true);
        params = (RelativeLayout.LayoutParams) adMob().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void aFailedLoadIsAskedAgainEvery15Seconds() {
        // The malformed unit is only in place during Init and is restored before Load, yet every
        // request fails, so the unit in use is the one Init saw.
        String adUnit = Protocol.sAdmobAppKey;
        Protocol.sAdmobAppKey = "ca-app-pub-malformed";
        BannerAd.Init();
        Protocol.sAdmobAppKey = adUnit;
        BannerAd.Load();
        idle(0);
        // Expected request counts: 1 at 0 ms, still 1 at 14999 ms, 2 at 15000 ms and 3 at 30000
        // ms, with the banner still hidden.
        assertEquals(1, logged("AdMob").size());
        idle(14999);
        assertEquals(1, logged("AdMob").size());
        idle(1);
        assertEquals(2, logged("AdMob").size());
        idle(15000);
        assertEquals(3, logged("AdMob").size());
        assertEquals(View.GONE, adMob().getVisibility());
    }

    @Test
    public void inTheBackgroundLoadLoadsNothing() {
        BannerAd.Init();
        Protocol.isOnForeground = false;
        BannerAd.Load();
        idle(15000);
        // The flag is restored before asserting, so a failing assertion cannot leave the next test
        // in the background.
        Protocol.isOnForeground = true;
        assertTrue(logged("AdMob").isEmpty());
    }

    @Test
    public void pauseAndResumeReachTheAdMobView() {
        BannerAd.Init();
        // While paused, Load sends nothing to AdMob; after Resume the request goes out on the next
        // idle and the banner reports ready.
        BannerAd.Pause();
        BannerAd.Load();
        idle(0);
        assertTrue(logged("AdMob").isEmpty());
        BannerAd.Resume();
        idle(0);
        assertEquals(1, logged("AdMob").size());
        assertTrue(BannerAd.isAdBannerHasReady);
    }
}
