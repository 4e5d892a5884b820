/*
 * Drives rewarded videos over two networks, trying AppLovin first and StartApp second, with a
 * forced fullscreen ad as the third choice. Init creates the ad objects on the UI thread when a
 * network is enabled and keyed. Load starts both loaders, which wait 5 s and then either flag an
 * ad as ready or request one. Listeners set the ready and shown flags, log analytics events and
 * forward named events to native code. Failures and closes restart the loader, so loading keeps
 * cycling while the objects exist. Destroy and onCreate carry state across activity recreation.
 */
package com.seltenix.advertisement;

import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.seltenix.frame.utils.Log;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.video.VideoListener;
import com.umeng.analytics.UMMobclickController;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class VideoAd 
{
	private static String TAG = VideoAd.class.getName();
	/**
	 * Milliseconds, passed as the delay to Protocol.runOnUIThread by both loaders.
	 */
	private static int LOAD_INTERVAL = 5000; // 隔多久发广告请求

	private static boolean sEnableFullscreenShow = true;
	private static long sInterval = 0;
	private static long sLastTimeMillis = System.currentTimeMillis();
	/**
	 * Set by a load success or by the loader's readiness check. Cleared when a load restarts, when
	 * ShowVideo consumes the ad, or by Destroy.
	 */
	private static boolean sAppLovinHasReady = false;
	private static boolean sStartAppHasReady = false;
	/**
	 * True between the displayed and hidden callbacks; onCreate reads it to show again a video
	 * interrupted by recreation.
	 */
	public static boolean isVideohasShow     = false;

	/**
	 * These remember that Init and Load were called, so onCreate can replay them after the
	 * activity is recreated.
	 */
	public static boolean isAlreadyInit = false;
	public static boolean isAlreadyLoad = false;
	//video
	private static AppLovinIncentivizedInterstitial sApplovinVideoAd = null;
	/**
	 * On success, marks AppLovin ready and tells native code. On failure, loadApplovin retries
	 * after another LOAD_INTERVAL.
	 */
	private static AppLovinAdLoadListener pApplovinAdLoadListener = new AppLovinAdLoadListener(){
		public void adReceived(AppLovinAd ad) {
			Log.i(TAG, "AppLovin Video received ");
			UMMobclickController.event("Applovin_VideoAd_onAdLoaded",null);
			sAppLovinHasReady = true;
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive");
		}

		public void failedToReceiveAd(int errorCode) {
			Log.e(TEST,"AppLovin Video not received " + String.valueOf(errorCode));
			UMMobclickController.event("Applovin_VideoAd_onAdFailedToLoad",String.valueOf(errorCode));

			loadApplovin();
		}
		
	};

	private static AppLovinAdDisplayListener pAppLovinAdDisplayListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {
			isVideohasShow=true;
			Log.i(TAG , "AppLovin onVideoAdDisplayed ");
			UMMobclickController.event("Applovin_VideoAd_onAdOpened",null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed");
		}

		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			isVideohasShow=false;
			Log.i(TAG , "AppLovin onVideoAdHidden ");
			UMMobclickController.event("Applovin_VideoAd_onAdClosed",null);
			// loadApplovin clears the ready flag before native code receives onVideoAdHidden, so
			// isVideoReady reflects the reload.
			loadApplovin();
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
		}
	};
	private static AppLovinAdClickListener pAppLovinAdClickListener = new AppLovinAdClickListener() {
		@Override
		public void adClicked(AppLovinAd appLovinAd) {
			Log.i(TAG , "AppLovin onVideoAdClicked ");
			UMMobclickController.event("Applovin_VideoAd_onAdLeftApplication",null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked");
		}
	};
	/**
	 * Only a verified reward forwards onVideoCompleted to native code; the other outcomes are just
	 * logged.
	 */
	private static AppLovinAdRewardListener pAppLovinAdRewardListener = new AppLovinAdRewardListener() {
		@Override
		public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
			Log.i(TAG , "AppLovin onVideoCompleted ");
			UMMobclickController.event("Applovin_VideoAd_onVideoCompleted",null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
		}

		@Override
		public void userOverQuota(AppLovinAd appLovinAd, Map map) {
			Log.i(TAG , "AppLovin userOverQuota ");
		}

		@Override
		public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
			Log.i(TAG , "AppLovin userRewardRejected ");
		}

		@Override
		public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
			Log.i(TAG , "AppLovin validationRequestFailed " + responseCode);
		}

		@Override
		public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
			Log.i(TAG , "AppLovin userDeclinedToViewAd ");
		}
	};
	private static AppLovinAdVideoPlaybackListener pAppLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
		@Override
		public void videoPlaybackBegan(AppLovinAd appLovinAd) {
			Log.i(TAG , "AppLovin videoPlaybackBegan ");
		}

		@Override
		public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
			Log.i(TAG , "AppLovin videoPlaybackEnded ");
		}
	};

	private static StartAppAd sStartAppVideoAd = null;
	private final static String TEST = "TEST_VIDEO";
	/**
	 * Attached to the StartApp ad in Init; completion is the StartApp reward signal sent to native
	 * code.
	 */
	private static VideoListener pStartAppVideoListener = new VideoListener(){

        @Override
        public void onVideoCompleted() 
        {
			Log.i(TAG, "StartAppAd onVideoCompleted ");
			UMMobclickController.event("com_startapp_lib_VideoAd_onVideoCompleted",null);
        	Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
        }
		
	};
	private static AdDisplayListener pStartAppVideoDisplayListener = new AdDisplayListener() {
		@Override
		public void adHidden(Ad ad) {
			isVideohasShow=false;
			Log.i(TAG , "StartAppAd onVideoAdHidden ");
			UMMobclickController.event("com_startapp_lib_VideoAd_onAdClosed",null);
            loadStartApp();
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden");
		}

		@Override
		public void adClicked(Ad ad) {
			Log.i(TAG , "StartAppAd onVideoAdClicked ");
			UMMobclickController.event("com_startapp_lib_VideoAd_onAdLeftApplication",null);
         	Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked");
		}

		// Reloads but sends nothing to native code and leaves isVideohasShow unchanged.
		@Override
		public void adNotDisplayed(Ad ad) {
			Log.i(TAG , "StartAppAd onVideoAdNotDisplayed " + ad.getNotDisplayedReason().toString());
			loadStartApp();
		}

		@Override
		public void adDisplayed(Ad ad) {
			isVideohasShow=true;
			Log.i(TAG , "StartAppAd onVideoAdDisplayed ");
			UMMobclickController.event("com_startapp_lib_VideoAd_onAdOpened",null);
         	Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed");
            Log.i(TEST,"startappVideoadDisplayed: ");       
		}
	};
	private static AdEventListener pStartAppVideoEventListener = new AdEventListener() {

		@Override
		public void onReceiveAd(Ad ad) {
			Log.i(TAG , "StartAppAd Video received ");
			UMMobclickController.event("com_startapp_lib_VideoAd_onAdLoaded",null);
			sStartAppHasReady = true;
            Log.i(TEST,"onReceiveStartAppVideo" );
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive");
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
			Log.i(TAG , "StartAppAd Video not received " + ad.getErrorMessage());
			UMMobclickController.event("com_startapp_lib_VideoAd_onAdFailedToLoad", ad.getErrorMessage());
            Log.e(TEST,"onFailedReceiveStartAppVideo" );
            
            loadStartApp();
		}
	};
	/**
	 * The flag is set at once, but the objects are created later on the UI thread, so a ShowVideo
	 * queued before that finds them null. The AppLovin object is recreated on every run when
	 * enabled, while the StartApp object is created only when none exists.
	 */
	public static void Init()
	{   isAlreadyInit = true;
		Protocol.runOnUIThread(new Runnable()
		{
			public void run()
			{
				Protocol.sActivity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();

				// The online config param and the local key share one name.
				boolean enableapplovin = Protocol.isOpen("enable_Applovin_video_ad","enable_Applovin_video_ad");
				Log.i(TAG ,"enable_Applovin_video_ad : " + enableapplovin);

				if(enableapplovin) {
					if(false == TextUtils.isEmpty(Protocol.sApplovinAppKey)) {
						sApplovinVideoAd = AppLovinIncentivizedInterstitial.create(Protocol.sActivity.getApplicationContext());
					}
				}
				// StartApp
				boolean enablestartapp = Protocol.isOpen("enable_starapp_video_ad","enable_starapp_video_ad");

				Log.i(TAG ,"enable_starapp_video_ad : " + enablestartapp);

				if(enablestartapp) {
					if (false == TextUtils.isEmpty(Protocol.sStartappDeveloperId) && false == TextUtils.isEmpty(Protocol.sStartappAppKey)) {
						if (null == sStartAppVideoAd) {
							Log.i(TEST,"startappVideo");
							sStartAppVideoAd = new StartAppAd(Protocol.sActivity.getApplicationContext());
							sStartAppVideoAd.setVideoListener(pStartAppVideoListener);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Replays Init and then Load. Init posts with no delay and the loaders post after
	 * LOAD_INTERVAL, so the objects exist when the loaders run. Load clears both network flags, so
	 * the reshow happens only when the fullscreen fallback is ready.
	 */
	public static void onCreate()
	{
	    if(isAlreadyInit){
				Init();//返回前后台调用
		}
		if(isAlreadyLoad){
							Load(); 
						}

			if(isVideoReady() && isVideohasShow){
				ShowVideo();
			}
	}
	
	/**
	 * Drops the references and clears the ready flags without calling any SDK teardown. Pending
	 * loader runnables then find null and do nothing. isVideohasShow is kept so onCreate can check
	 * it.
	 */
	public static void Destroy()
	{
		if(null != sStartAppVideoAd)
			sStartAppVideoAd = null;
			
		if(null != sApplovinVideoAd)
			sApplovinVideoAd = null;
		
		sAppLovinHasReady = false;
		sStartAppHasReady = false;
	}
	
	public static void Load()
	{   isAlreadyLoad = true;
		
		loadApplovin();
		loadStartApp();
	}

	/**
	 * Clears the ready flag now, then after LOAD_INTERVAL on the UI thread either flags an already
	 * loaded ad or preloads a new one. Example: a call at t=0 checks at about t=5000 ms.
	 */
	private static void loadApplovin()
	{
		Log.i(TAG, "loadApplovin wait");
		sAppLovinHasReady = false;
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				Log.i(TAG, "loadApplovin start");
				if(null != sApplovinVideoAd) {
					if(true == sApplovinVideoAd.isAdReadyToDisplay())
					{
						sAppLovinHasReady = true;
					}
					else
					{
						sApplovinVideoAd.preload(pApplovinAdLoadListener);
					}
				}	
			}
		} , LOAD_INTERVAL);
	}
	/**
	 * Same pattern as loadApplovin, requesting StartApp's REWARDED_VIDEO mode.
	 */
	private static void loadStartApp()
	{
		Log.i(TAG, "loadStartApp wait");
		sStartAppHasReady = false;
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				Log.i(TAG, "loadStartApp start");
				
				if(null != sStartAppVideoAd) {
					if(true == sStartAppVideoAd.isReady())
					{
						sStartAppHasReady = true;
					}
					else
					{   
						Log.i(TEST,"loadStartApp" );
						sStartAppVideoAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, pStartAppVideoEventListener);
					}
				}
			}
		} , LOAD_INTERVAL);
	}

	/**
	 * Logs an error only when both network objects are null and the fullscreen fallback is
	 * unavailable. Otherwise it picks the first ready source on the UI thread: AppLovin, then
	 * StartApp, then fullscreen. Example: AppLovin null and StartApp ready gives StartApp.
	 */
	public static void ShowVideo(){
		Log.i(TAG, "ShowVideo wait 0");
		if(null == sStartAppVideoAd
		&& null == sApplovinVideoAd
		&&(false == sEnableFullscreenShow || false == FullscreenAd.IsReady()))
		{
			Log.i(TAG, "ShowVideo error, no init");
		}
		else
		{   
			Log.i(TAG, "ShowVideo wait");
			
			Protocol.runOnUIThread(new Runnable() {
				public void run() {
					Log.i(TAG, "ShowVideo start");
					if(null != sApplovinVideoAd && true == sAppLovinHasReady) {
						// The flag is cleared before showing, so a repeated call cannot show the
						// same ad twice; the hidden callback reloads.
						sAppLovinHasReady = false;
						sApplovinVideoAd.show(Protocol.sActivity,pAppLovinAdRewardListener,
								pAppLovinAdVideoPlaybackListener,pAppLovinAdDisplayListener,
								pAppLovinAdClickListener);
					}
					else if(null != sStartAppVideoAd && true == sStartAppHasReady) {
						sStartAppHasReady = false;
						
						sStartAppVideoAd.showAd(pStartAppVideoDisplayListener);
					}
					else if(sEnableFullscreenShow && true == FullscreenAd.IsReady()) {
						// The fullscreen fallback counts as a completed video as soon as it is
						// shown, so isVideohasShow stays false and onCreate does not show it again.
						FullscreenAd.ForcedShow();



			Log.i(TAG , "FullscreenAd.ForcedShow onVideoCompleted ");
			UMMobclickController.event("FullscreenAd_ForcedShow_onVideoCompleted",null);
			 Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
			}
					else {
						Log.e(TAG, "ShowVideo error, no ready");
					}
				}
			});
		}
	}
	/**
	 * Mirrors the choice order in ShowVideo. It is true when either network has an object with its
	 * flag set, or else when the fullscreen fallback is ready. Example: AppLovin flagged but its
	 * object is null, StartApp not ready, and fullscreen not ready gives false.
	 */
	public static boolean isVideoReady()
	{
		boolean isReady = true;
		if((null == sApplovinVideoAd || false  == sAppLovinHasReady)
		&& (null == sStartAppVideoAd || false  == sStartAppHasReady))
		{
			if(sEnableFullscreenShow && FullscreenAd.IsReady()) 
			{
				Log.i(TAG, "ShowVideo find FullscreenAd.IsReady");
			}
			else
			{
				isReady = false;
			}
		}
		return isReady;
	}
	
	/**
	 * Forwards activity resume to the StartApp ad on the UI thread; AppLovin gets no lifecycle
	 * calls here.
	 */
	public static void Resume()
	{
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				if(null != sStartAppVideoAd) {
					sStartAppVideoAd.onResume();
				}
			}
		});
	}
	
	/**
	 * Forwards activity pause to the StartApp ad on the UI thread, skipped when it is null.
	 */
	public static void Pause()
	{
		Protocol.runOnUIThread(new Runnable() {
			public void run() {
				if(null != sStartAppVideoAd) {
					sStartAppVideoAd.onPause();
				}
			}
		});
	}


}
