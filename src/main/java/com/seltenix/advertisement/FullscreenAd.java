/*
 * Loads and shows full-screen interstitial ads from three networks (AdMob, StartApp, AppLovin),
 * with an Adpush fallback, all kept in static state shared by every caller. Init creates an ad
 * object for each network that Protocol enables and has keys for, and Load asks each created
 * object to fetch an ad. The listeners then set a per-network ready flag, or schedule a retry
 * through DelayLoad when a fetch fails. Show picks the first ready network in the order AdMob,
 * StartApp, AppLovin, and falls back to Adpush if none is ready; closing an ad starts the next
 * load. Init's posted task must create the ad objects before Load's posted task runs, because
 * every load step skips networks whose object is still null.
 */
package com.seltenix.advertisement;

import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.seltenix.adpush.AdpushAgent;
import com.seltenix.frame.utils.Log;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FullscreenAd
{
    private static String TAG = FullscreenAd.class.getName();
    private static String TAGTEST ="TAG_TEST";
    /**
     * Delay handed to Protocol.runOnUIThread before DelayLoad retries a single network after a
     * failed fetch.
     */
    private static long LOAD_INTERVAL_TIME = 45000;     //加载间隔时间
    /**
     * Delay before Load or DelayLoad calls itself again to re-check Protocol.isAllowAd.
     */
    private static long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 45000;//加载间隔时间

	//AdMob
	private static InterstitialAd sAdmobAd 							= null;
    //StartApp
    private static StartAppAd sStartAppAd                           = null;
    //AppLovin
    private static AppLovinInterstitialAdDialog sAppLovinAd         = null;
    /**
     * The ad last delivered by sAppLovinLoadListener; the dialog sAppLovinAd renders this object
     * when AppLovin is chosen in Show or ForcedShow.
     */
    private static AppLovinAd applovinAd                            = null;
    //判断是否准备好了广告
    private static boolean sAdmobHasReady                           = false;
    /**
     * A flag is set true by a load callback, or by loadAdmob or loadStartApp when the SDK already
     * holds an ad. It is cleared at the start of each load and just before each show, so one
     * fetched ad is shown once.
     */
    private static boolean sStartAppHasReady                        = false;
    private static boolean sAppLovinHasReady                        = false;

    //判断是否展示了全屏广告
    public  static boolean isFullScreenhasShow                      = false;
    /**
     * Set once Init or Load has been called, so that onCreate can replay those calls.
     */
    public  static boolean isAlreadyInit                            = false;
    public  static boolean isAlreadyLoad                            = false;

    /**
     * Network codes passed to DelayLoad to choose which single network to retry.
     */
    private final static int LOAD_ADMOB                             = 1;
    private final static int LOAD_STARTAPP                          = 2;
    private final static int LOAD_APPLOVIN                          = 3;

    //加载applovin
    private static AppLovinAdLoadListener sAppLovinLoadListener = new AppLovinAdLoadListener()
    {
        // Only AppLovin also tells the native side through the custom event onFullScreenAdReceive
        // when an ad arrives.
        @Override
        public void adReceived(AppLovinAd ad)
        {
            Log.i(TAG, "AppLovin FullScreenAd received ");
            Log.i(TAGTEST,"AppLovinadReceived: "  );
            UMMobclickController.event("Applovin_FullScreenAd_OnAdReceived", null);
            applovinAd = ad;
            sAppLovinHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullScreenAdReceive");
        }

        // On a failed fetch, a fresh AppLovin load is scheduled after LOAD_INTERVAL_TIME instead
        // of retrying at once.
        @Override
        public void failedToReceiveAd(int code)
        {
            Log.i(TAG, "Applovin加载失败-----------------DEV");
            DelayLoad(LOAD_APPLOVIN);
            Log.e(TAGTEST,"FailloadAppLovin: " + code);
        }
    };


    /**
     * sInterval is the minimum gap in milliseconds between shows and sLastTimeMillis is the time
     * of the last show. With sInterval at 0, Show's time check always passes.
     */
    private static long sInterval 						 					= 0 ;
    private static long sLastTimeMillis     								= 0 ;

    private static AdDisplayListener pStartAppDisplayListener = new AdDisplayListener()
    {
        // Reloads as soon as the ad is closed, so a later Show has a StartApp ad ready.
        @Override
        public void adHidden(Ad ad)
        {
            loadStartApp();
            Log.i(TAGTEST, "StartAppadHidden: "  );
            UMMobclickController.event("com_startapp_lib_InterstitialAd_onAdClosed", null);
        }

        @Override
        public void adDisplayed(Ad ad)
        {	isFullScreenhasShow = true;
            Log.i(TAGTEST,"StartAppadDisplayed: " );
            UMMobclickController.event("com_startapp_lib_InterstitialAd_onAdOpened", null);
        }

        @Override
        public void adClicked(Ad ad)
        {
            UMMobclickController.event("com_startapp_lib_InterstitialAd_onAdLeftApplication", null);
        }

        // A failed display reloads at once rather than through DelayLoad's delayed retry.
        @Override
        public void adNotDisplayed(Ad ad) {
            Log.e(TAGTEST,"StartAppadNotDisplayed: " );
            loadStartApp();
        }
    };

    private static AdEventListener pStartAppEventListener = new AdEventListener()
    {
        @Override
        public void onReceiveAd(Ad ad)
        {
            Log.i(TAG, "StartAppAd received " + ad.getErrorMessage());
            Log.i(TAGTEST,"onReceiveAd: " );
            UMMobclickController.event("com_startapp_lib_InterstitialAd_onAdLoaded", null);
            sStartAppHasReady = true;
        }

        // A failed fetch schedules a StartApp-only retry through DelayLoad and reports the SDK's
        // error message as the event value.
        @Override
        public void onFailedToReceiveAd(Ad ad)
        {
            Log.e(TAG, "StartAppAd not received " + ad.getErrorMessage());
            Log.i(TAG, "StartApp加载失败-----------------DEV");
            DelayLoad(LOAD_STARTAPP);
            Log.e(TAGTEST,"onFailedToReceiveAd: " );
            UMMobclickController.event("com_startapp_lib_InterstitialAd_onAdFailedToLoad", ad.getErrorMessage());
        }
    };

    private static AppLovinAdDisplayListener appLovinDisplayListener = new AppLovinAdDisplayListener()
    {
        @Override
        public void adDisplayed(AppLovinAd ad)
        {
            UMMobclickController.event("AppLovinAd_onDisplay", null);
            isFullScreenhasShow = true;

        }

        // Closing an AppLovin ad starts the next fetch right away.
        @Override
        public void adHidden(AppLovinAd ad)
        {
            loadAppLovin();
        }
    };

    private static AdListener sAdListener = new AdListener()
    {
        @Override
        public void onAdLoaded()
        {
            Log.i(TAG, "Admob received ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLoaded", null);
            sAdmobHasReady = true;
        }

        // Schedules an AdMob-only retry after LOAD_INTERVAL_TIME and reports the numeric error
        // code.
        @Override
        public void onAdFailedToLoad(int error)
        {
            Log.i(TAG, "Admob加载失败-----------------DEV");
            DelayLoad(LOAD_ADMOB);
            Log.i(TAG, "Admob onAdFailedToLoad to load" + String.valueOf(error));
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdFailedToLoad", String.valueOf(error));
        }

        @Override
        public void onAdLeftApplication() {
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLeftApplication", null);
        }

        @Override
        public void onAdOpened() {
            isFullScreenhasShow = true;
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdOpened", null);
        }

        // Reloads after close; loadAdmob clears the ready flag first, so Show cannot pick AdMob
        // until onAdLoaded fires again.
        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed to load");
            loadAdmob();
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdClosed", null);
        }

    };

    /**
     * The flag is set before the task is posted, so onCreate will replay Init even if the task has
     * not run yet. The null checks mean a repeated Init keeps the existing objects, while after
     * Destroy it builds new ones. AdMob is created only when Protocol.sAdRequest exists, since
     * loadAdmob sends that request. StartApp needs both its developer ID and app key to be
     * non-empty.
     */
    public static void Init()
    {
        isAlreadyInit = true;

        Protocol.runOnUIThread(new Runnable()
        {
            public void run()
            {
                // The activity reference is refreshed on every Init, because AppLovin's dialog is
                // bound to it and loadAppLovin reads Protocol.sActivity.
                Protocol.sActivity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
                boolean enableadmob = Protocol.isOpen("enable_admob_interstitial_ad", "enable_admob_interstitial_ad");
                if (enableadmob)
                {
                    if (Protocol.sAdRequest != null && sAdmobAd == null)
                    {
                        Log.i(TAGTEST,"startAdmob");
                        sAdmobAd = new InterstitialAd(Protocol.sActivity.getApplicationContext());
                        sAdmobAd.setAdUnitId(Protocol.sAdmobAppKey);
                        sAdmobAd.setAdListener(sAdListener);
                    }
                }

                boolean enablestartapp = Protocol.isOpen("enable_starapp_interstitial_ad", "enable_starapp_interstitial_ad");
                if (enablestartapp)
                {
                    if (!TextUtils.isEmpty(Protocol.sStartappDeveloperId) && !TextUtils.isEmpty(Protocol.sStartappAppKey) && sStartAppAd == null)
                    {
                        Log.i(TAGTEST,"startStartapp");
                        sStartAppAd = new StartAppAd(Protocol.sActivity.getApplicationContext());
                    }
                }

                boolean enableapplovin = Protocol.isOpen("enable_applovin_fullscreen_ad", "enable_applovin_fullscreen_ad");
                if (enableapplovin)
                {
                    if (!TextUtils.isEmpty(Protocol.sApplovinAppKey) && sAppLovinAd == null)
                    {
                        AppLovinSdk sdk = AppLovinSdk.getInstance(Protocol.sActivity.getApplicationContext());
                        sAppLovinAd = AppLovinInterstitialAd.create(sdk, Protocol.sActivity);
                        sAppLovinAd.setAdDisplayListener(appLovinDisplayListener);
                        Log.i(TAGTEST,"startAppLovin");
                    }
                }

            }
        });
    }

    /**
     * Replays Init and Load if they were called before, and then shows an ad only if one is ready
     * and a full-screen ad has already been shown once. Init and Load only post tasks, so IsReady
     * here reads the flags as they stood before those tasks run.
     */
    public static void onCreate()
    {
        if (isAlreadyInit) {
            Init();
        }
        if (isAlreadyLoad) {
            Load();
        }

        if (IsReady()&&isFullScreenhasShow) {
            Show();
        }
    }

    /**
     * Drops the three ad objects and clears the ready flags. isAlreadyInit, isAlreadyLoad and
     * applovinAd are left as they are, so a later onCreate rebuilds and reloads everything.
     */
    public static void Destroy()
    {
        if (sAdmobAd != null)
        {
            sAdmobAd = null;
        }

        if (sStartAppAd != null)
        {
            sStartAppAd = null;
        }

        if (sAppLovinAd != null)
        {
            sAppLovinAd = null;
        }

        sAdmobHasReady = false;
        sStartAppHasReady = false;
        sAppLovinHasReady = false;
    }

    /**
     * While ads are not allowed, Load calls itself again after JUDGE_ALLOW_LOAD_INTERVAL_TIME. If
     * ads are allowed but the app is not in the foreground, it does nothing and schedules no
     * retry. Otherwise it posts one task, with a delay of 1, that starts a fetch for every network
     * object that exists.
     */
    public static void Load()
    {
        Log.i(TAG, "Loading--全屏---------------777DEV");
        if(!Protocol.isAllowAd()){
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Load();
                }
            }, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
        }else if (Protocol.isOnForeground()){
            isAlreadyLoad = true;
            Protocol.runOnUIThread(new Runnable()
            {
                public void run()
                {
                    if (sAdmobAd != null)
                    {
                        loadAdmob();
                    }

                    if (sStartAppAd != null)
                    {
                        loadStartApp();
                    }

                    if (sAppLovinAd != null)
                    {
                        loadAppLovin();
                    }
                }
            }, 1);
        }

    }

    /**
     * Uses the same gate as Load, but after LOAD_INTERVAL_TIME it reloads only the network named
     * by number, and an unknown number does nothing. For example, AdMob's onAdFailedToLoad calls
     * DelayLoad(1), and loadAdmob runs after 45000. A background call is dropped, as in Load.
     */
    public static void DelayLoad(final int number){
        Log.i(TAG, "Loading--全屏--number为："+number+"-------------DEV");
        if(!Protocol.isAllowAd()){
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    DelayLoad(number);
                }
            }, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
        }else if (Protocol.isOnForeground()){
            // A single-network retry also marks loading as started, so onCreate will later replay
            // a full Load.
            isAlreadyLoad = true;
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    switch (number){
                        case LOAD_ADMOB:
                            if (sAdmobAd != null)
                            {
                                Log.i(TAG, "Admob失败回调-----------------DEV");
                                loadAdmob();
                            }
                            break;

                        case LOAD_STARTAPP:
                            if (sStartAppAd != null)
                            {
                                Log.i(TAG, "Startapp失败回调-----------------DEV");
                                loadStartApp();
                            }
                            break;

                        case LOAD_APPLOVIN:
                            if (sAppLovinAd != null)
                            {
                                Log.i(TAG, "Applovin失败回调-----------------DEV");
                                loadAppLovin();
                            }
                            break;
                    }
                }
            }, LOAD_INTERVAL_TIME);
        }
    }

    /**
     * If the SDK already holds a loaded ad, the flag is set directly with no new request, and
     * onAdLoaded does not fire. Otherwise the shared sAdRequest is sent, and sAdListener sets the
     * flag later.
     */
    private static void loadAdmob()
    {
        sAdmobHasReady = false;

        if (sAdmobAd != null)
        {
            if (sAdmobAd.isLoaded())
            {
                sAdmobHasReady = true;
            }
            else
            {
                Log.i(TAGTEST,"loadAdmob: " );
                sAdmobAd.loadAd(Protocol.sAdRequest);
            }
        }
    }

    private static void loadStartApp()
    {
        sStartAppHasReady = false;

        if (sStartAppAd != null)
        {
            if (sStartAppAd.isReady())
            {
                sStartAppHasReady = true;
            }
            else
            {
                Log.i(TAGTEST,"loadStartApp: " );
                // Requests in OFFERWALL mode, and pStartAppEventListener sets or retries the ready
                // state.
                sStartAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, pStartAppEventListener);


            }
        }
    }

    /**
     * Unlike the other two loaders, this one has no already-loaded shortcut and always asks the
     * SDK's ad service for the next interstitial. It also relies on Protocol.sActivity, which Init
     * has set.
     */
    private static void loadAppLovin()
    {
        sAppLovinHasReady = false;

        if (sAppLovinAd != null)
        {
            AppLovinSdk.getInstance(Protocol.sActivity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, sAppLovinLoadListener);
            Log.i(TAGTEST,"loadAppLovin: " );
        }
    }

    /**
     * Does nothing, and schedules no retry, when ads are not allowed. The time gate works like
     * this: after SetInterval(30), sInterval is 30000, so with a last show at T, any call before T
     * + 30000 is ignored. sLastTimeMillis is updated in every branch, including the Adpush
     * fallback, so the fallback also restarts the interval.
     */
    public static void Show()
    {

        if (Protocol.isAllowAd())
        {
            Protocol.runOnUIThread(new Runnable()
            {
                public void run()
                {

                    if (System.currentTimeMillis() >= sLastTimeMillis + sInterval)
                    {
                        // The flag is cleared before showing, so a second Show does not pick the
                        // same ad; the network listeners request the next ad after close.
                        if (sAdmobAd != null && true == sAdmobHasReady)
                        {
                            Log.i(TAGTEST,"showAdmob");
                            sAdmobHasReady = false;
                            sAdmobAd.show();
                        }
                        else if (sStartAppAd != null && true == sStartAppHasReady)
                        {
                            Log.i(TAGTEST,"showStartApp");
                            sStartAppHasReady = false;
                            sStartAppAd.showAd(pStartAppDisplayListener);
                        }

                        else if (sAppLovinAd != null && true == sAppLovinHasReady)
                        {
                            Log.i(TAGTEST,"showApplovin");
                            sAppLovinHasReady = false;
                            sAppLovinAd.showAndRender(applovinAd);
                        }

                        else
                        {
                            // With no network ready, Adpush is displayed and still counts as a
                            // shown full-screen ad for onCreate.
                            Log.i(TAGTEST,"showAdpush");
                            isFullScreenhasShow = true;
                            AdpushAgent.getInstance().displayAdpush();
                        }

                        sLastTimeMillis = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Skips the isAllowAd check and the interval check, does not update sLastTimeMillis, and has
     * no Adpush fallback, so it does nothing when no network is ready.
     */
    public static void ForcedShow()
    {
        Protocol.runOnUIThread(new Runnable()
        {
            public void run()
            {
                if (sAdmobAd != null && true == sAdmobHasReady)
                {
                    sAdmobHasReady = false;
                    sAdmobAd.show();
                    Log.i(TAGTEST,"ForceshowAdmob");
                } else if (sStartAppAd != null && true == sStartAppHasReady)
                {
                    sStartAppHasReady = false;
                    sStartAppAd.showAd(pStartAppDisplayListener);
                    Log.i(TAGTEST,"ForceshowStartApp");
                } else if (sAppLovinAd != null && true == sAppLovinHasReady)
                {
                    sAppLovinHasReady = false;
                    sAppLovinAd.showAndRender(applovinAd);
                    Log.i(TAGTEST,"ForceshowApplovin");
                }
            }
        });

    }

    /**
     * Reads the static fields on the caller's thread, not through the UI thread. A network counts
     * only when both its object exists and its flag is set, so Destroy makes this false.
     */
    public static boolean IsReady()
    {
        return ( sAdmobAd != null && sAdmobHasReady )
                || ( sStartAppAd != null && sStartAppHasReady )
                || ( sAppLovinAd != null&&sAppLovinHasReady );
    }

    /**
     * Converts seconds to milliseconds, so SetInterval(30) gives 30000. The write is posted to the
     * UI thread, the same place where Show compares against it.
     */
    public static void SetInterval(final int interval)
    {
        Protocol.runOnUIThread(new Runnable()
        {
            public void run()
            {
                sInterval = interval * 1000;
            }
        });
    }

    /**
     * Only StartApp is passed the activity's resume and pause events, and only when its object
     * exists.
     */
    public static void Resume()
    {
        Protocol.runOnUIThread(new Runnable()
        {
            public void run()
            {
                if (sStartAppAd != null)
                {
                    sStartAppAd.onResume();
                }
            }
        });
    }

    public static void Pause()
    {
        Protocol.runOnUIThread(new Runnable()
        {
            public void run()
            {
                if (sStartAppAd != null)
                {
                    sStartAppAd.onPause();
                }
            }
        });
    }
}
