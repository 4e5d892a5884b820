/*
 * Checks Protocol, the shared core of the ad module. It covers how network keys and on/off
 * switches are read, from system properties first and the app's meta-data second. It also covers
 * how AdMob error codes are named, how runnables reach the GL and UI threads, how the foreground
 * is decided, and how the modules come back after the activity is destroyed and created again. The
 * keys are set once for the class, before any test touches Protocol.
 */
package com.seltenix.advertisement;

import static com.seltenix.advertisement.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private Cocos2dxActivity activity;

    @BeforeClass
    public static void remoteConfig() {
        // The remote AdMob key wins over the string resource; StartApp has its developer id alone, so it stays off.
        System.setProperty("admob_appkey", "ca-app-pub-5555/5555");
        System.setProperty("startapp_developer_id", "109999999");
    }

    @Before
    public void startGame() {
        activity = start();
    }

    @After
    public void endGame() {
        end("enable_admob_banner_ad");
    }

    @Test
    public void configurationStartsTheNetworksWhoseKeysAreFound() {
        BannerAd.Init();
        BannerAd.Load();
        idle(0);

        assertEquals("ca-app-pub-5555/5555", Protocol.sAdmobAppKey);
        assertTrue(logged("AdMob").contains(
                "request for ca-app-pub-5555/5555, test devices [0123456789ABCDEF0123456789ABCDEF]"));
        // The empty app key is what keeps StartApp from logging any request.
        assertEquals("", Protocol.sStartappAppKey);
        assertTrue(logged("StartApp").isEmpty());
        // AppLovin gets a key with no system property set, and its SDK logs exactly one line.
        assertEquals("appLovinLocalSdkKey", Protocol.sApplovinAppKey);
        assertEquals(Collections.singletonList("SDK initialized"), logged("AppLovin"));
    }

    @Test
    public void switchTakesTheRemoteValueFirstThenTheAppInfo() {
        String key = "enable_admob_banner_ad";
        // A switch set nowhere is on.
        assertTrue(Protocol.isOpen(key, key));
        appInfo(activity, key, "false");
        // Meta-data "false" turns the switch off; other text, such as "no", leaves it on.
        assertFalse(Protocol.isOpen(key, key));
        appInfo(activity, key, "no");
        assertTrue(Protocol.isOpen(key, key));

        appInfo(activity, key, "false");
        System.setProperty(key, "TRUE");
        // A set property overrides the meta-data in both directions. Case is ignored ("TRUE",
        // "False"), and unrecognized text such as "maybe" counts as on rather than as unset.
        assertTrue(Protocol.isOpen(key, key));
        System.setProperty(key, "maybe");
        assertTrue(Protocol.isOpen(key, key));
        appInfo(activity, key, "true");
        System.setProperty(key, "False");
        assertFalse(Protocol.isOpen(key, key));
    }

    @Test
    public void errorMessagesNameTheAdMobCodes() {
        assertEquals("[ERROR_CODE_INTERNAL_ERROR]", Protocol.getErrorMessage(AdRequest.ERROR_CODE_INTERNAL_ERROR));
        assertEquals("[ERROR_CODE_INVALID_REQUEST]", Protocol.getErrorMessage(AdRequest.ERROR_CODE_INVALID_REQUEST));
        assertEquals("[ERROR_CODE_NETWORK_ERROR]", Protocol.getErrorMessage(AdRequest.ERROR_CODE_NETWORK_ERROR));
        assertEquals("[ERROR_CODE_NO_FILL]", Protocol.getErrorMessage(AdRequest.ERROR_CODE_NO_FILL));
        // Any other code, such as 42, gets the catch-all text as spelled here.
        assertEquals("[ERROR_CODE_UNKNOW]", Protocol.getErrorMessage(42));
    }

    @Test
    public void threadHelpersRunTheirRunnables() {
        List<String> ran = new ArrayList<>();
        Protocol.runOnGLThread(() -> ran.add("gl"));
        Protocol.runOnUIThread(() -> ran.add("ui"));
        Protocol.runOnUIThread(() -> ran.add("later"), 1000);
        // After 999 ms the GL runnable and the undelayed UI runnable have run in call order; the
        // delayed one runs at exactly 1000 ms.
        idle(999);
        assertEquals(List.of("gl", "ui"), ran);
        idle(1);
        assertEquals(List.of("gl", "ui", "later"), ran);
    }

    @Test
    public void foregroundComesFromTheProcessesThenTheResumeFlag() {
        // Android lists only the game's own tasks to it, so its task stays on top in the background too.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity.getPackageName(), "Game");
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        process(activity.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // The process importance decides first: a cached process counts as background even though
        // the game's task is on top.
        Protocol.OnChangeActivityStatus(activity);
        assertFalse(Protocol.isOnForeground());
        process(activity.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Protocol.OnChangeActivityStatus(activity);
        assertTrue(Protocol.isOnForeground());

        // A process without a name throws: the resume flag tells.
        process(null, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Protocol.onStop();
        // The flag set by onStop or onResume must be in place before OnChangeActivityStatus is
        // called, as GameActivity orders it.
        Protocol.OnChangeActivityStatus(activity);
        assertFalse(Protocol.isOnForeground());
        Protocol.onResume();
        Protocol.OnChangeActivityStatus(activity);
        assertTrue(Protocol.isOnForeground());
    }

    private void process(String name, int importance) {
        // Replaces the whole process list with this single process, pid 1, with no package list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, null);
        process.importance = importance;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    @Test
    public void onDestroyThenOnCreateRebuildsTheModules() {
        BannerAd.Init();
        FullscreenAd.Init();
        VideoAd.Init();
        BannerAd.Load();
        FullscreenAd.Load();
        VideoAd.Load();
        BannerAd.Show();
        idle(6000);

        // Only onDestroy, a new activity and onCreate follow, with no new Init or Load. After 6 s
        // the banner is visible in the new activity's views and both the interstitial and the
        // video are ready again.
        Protocol.onDestroy();
        Cocos2dxActivity recreated = start();
        Protocol.onCreate();
        idle(6000);

        AdView banner = find(recreated.getWindow().getDecorView(), AdView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(FullscreenAd.IsReady());
        assertTrue(VideoAd.isVideoReady());
    }
}
