package com.seltenix.advertisement;

import static com.seltenix.advertisement.Game.*;
import static org.junit.Assert.*;

import com.seltenix.adpush.AdpushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoldTest {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void adsWaitUntilAllowAdTime() {
        // Protocol reads the game app's AllowAdTime when it is first used.
        appInfo(start(), "AllowAdTime", "2099-01-01 00:00:00");
        assertFalse(Protocol.isAllowAd());
        AdpushAgent.getInstance().displayAdpush();
        assertNull(shownAd());

        BannerAd.Init();
        FullscreenAd.Init();
        BannerAd.Load();
        FullscreenAd.Load();
        BannerAd.Show();
        FullscreenAd.Show();
        idle(15000);
        assertNull(shownAd());
        assertTrue(logged("AdMob").isEmpty());

        // Once the time has passed, the banner's next try (every 15 s) and the interstitial's (every 45 s) load.
        Protocol.s_fAllowAdTick = Protocol.date2TimeStamp("2000-01-01 00:00:00", FORMAT);
        assertTrue(Protocol.isAllowAd());
        idle(15000);
        assertEquals(1, logged("AdMob").size());
        idle(14000);
        assertEquals(1, logged("AdMob").size());
        idle(2000);
        assertEquals(2, logged("AdMob").size());

        // An unparsable time holds nothing, and the house ad passes the gate.
        Protocol.s_fAllowAdTick = Protocol.date2TimeStamp("next spring", FORMAT);
        assertTrue(Protocol.isAllowAd());
        AdpushAgent.getInstance().displayAdpush();
        assertEquals("Adpush", shownAd());
    }
}
