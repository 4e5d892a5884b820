/*
 * Manages one banner slot for a Cocos2d-x activity that AdMob, StartApp or AppLovin can fill; each
 * network is used only if its Protocol switch is open and its keys are present. Init builds the
 * views on the UI thread, Load requests AdMob and AppLovin ads, the listeners set per-network
 * ready flags, Show makes the first ready network visible and Hide hides them all. The static
 * flags are shared between the public calls and the listeners. isAlreadyInit, isAlreadyLoad and
 * isBannerhasShow let onCreate replay Init, Load and Show on a new activity, and failed loads
 * retry through DelayLoad.
 */
package com.seltenix.advertisement;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltenix.frame.utils.Log;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BannerAd {
	static final String TAGBANNER = "BANNER_TEST";
	private static final int LOAD_ADMOB = 1;
	private static final int LOAD_APPLOVIN = 2;
	private static String TAG = BannerAd.class.getName();
	private static RelativeLayout sLayout;
	private static AdView sAdView;
	private static RelativeLayout.LayoutParams params;
	private static Banner sStartAppBanner = null;
	private static boolean applovinBannerHasReady = false;
	private static AppLovinInterstitialAdDialog sApplovinBanner = null;
	/**
	 * These are read when the class is first initialized, so Protocol.sActivity must already be
	 * set before BannerAd is first used.
	 */
	private static String packagename = Protocol.sActivity.getPackageName();
	private static Resources resources = Protocol.sActivity.getResources();
	/**
	 * Wait passed to Protocol.runOnUIThread before DelayLoad retries a network whose load failed.
	 */
	private static long LOAD_INTERVAL_TIME = 15000;
	/**
	 * Wait before Load or DelayLoad checks Protocol.isAllowAd again while ads are not yet allowed.
	 */
	private static long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 15000;
	private static AppLovinAd applovinAd;
	/**
	 * Records that the game wants a banner visible, so listeners can show an ad that arrives
	 * later.
	 */
	public static boolean isShow = false;
	public static boolean isAdBannerHasReady = false;
	public static boolean isStartBannerHasReady = false;
	/**
	 * True while one network's banner occupies the slot; it stops a second network from showing on
	 * top.
	 */
	public static boolean isBannerhasShow = false;
	public static boolean isAlreadyInit = false;
	public static boolean isAlreadyLoad = false;
	
	/***banner初始化***/
	public static void Init()
	{
		Protocol.runOnUIThread(new Runnable(){	
			@Override
			public void run() 
			{
				// Set first so that onCreate rebuilds the views on a recreated activity.
				isAlreadyInit = true;
				// Refreshes the activity so new views attach to the one Cocos2dx is currently
				// running.
				Protocol.sActivity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
				boolean enableadmob = Protocol.isOpen("enable_admob_banner_ad", "enable_admob_banner_ad");
				Log.i(TAG, "enable_admob_banner_ad : " + enableadmob);
				if(enableadmob)
				{
					// The view is created only once, and only when a shared request exists, so
					// repeated Init calls reuse it.
					if(Protocol.sAdRequest != null && sAdView == null)
					{
						sAdView = new AdView(Protocol.sActivity);
						sAdView.setAdUnitId(Protocol.sAdmobAppKey);
						sAdView.setAdSize(AdSize.SMART_BANNER);
						// Starts hidden; either Show or onAdLoaded makes it visible.
						sAdView.setVisibility(View.GONE);
						sAdView.setAdListener(sAdListener);
					}
				}
				
				boolean enablestartapp = Protocol.isOpen("enable_starapp_banner_ad", "enable_starapp_banner_ad");
				Log.i(TAG, "enable_starapp_banner_ad : " + enablestartapp);
				if(enablestartapp)
				{
					if(!TextUtils.isEmpty(Protocol.sStartappDeveloperId) && !TextUtils.isEmpty(Protocol.sStartappAppKey) && sStartAppBanner == null)
					{
						Log.i(TAGBANNER, "StartAppBanner");
						sStartAppBanner = new Banner(Protocol.sActivity, sStartAppBannerListener);
					}
				}
				
				boolean enableapplovin = Protocol.isOpen("enable_applovin_banner_ad", "enable_applovin_banner_ad");
				if(enableapplovin)
				{
					if(!TextUtils.isEmpty(Protocol.sApplovinAppKey) && sApplovinBanner == null)
					{
						AppLovinSdk sdk = AppLovinSdk.getInstance(Protocol.sActivity.getApplicationContext());
						// The AppLovin banner is shown through an interstitial dialog, so it is
						// never added to sLayout.
						sApplovinBanner = AppLovinInterstitialAd.create(sdk, Protocol.sActivity);
						sApplovinBanner.setAdDisplayListener(appLovinDisplayListener);
						Log.i(TAGBANNER, "startAppLovinBanner");
						
					}
				}
				
				
				
				// The overlay is built once per activity; Destroy nulls it so the next Init builds
				// it again.
				if(null == sLayout)
				{
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
					sLayout = new RelativeLayout(Protocol.sActivity);
					if(null != sAdView)
						sLayout.addView(sAdView, params);
					if(null != sStartAppBanner)
						sLayout.addView(sStartAppBanner, params);			
					// A full-screen transparent layer above the game, with banners top-centered
					// until SetPosition moves them.
					Protocol.sActivity.addContentView(sLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}	
		});
	}
	
	public static void onCreate() {
		Log.i(TAG, "onCreate------------RWN");
		if(isAlreadyInit){
			Init();
		}
		if(isAlreadyLoad){
			Load();
		}
		if(isBannerhasShow){
			// Cleared before Show because Show does nothing while this flag is true.
			isBannerhasShow = false;
			Show();
		}
	}
	/***admob,startapp，applovin横幅：回收资源，定义状态为false***/
	public static void Destroy() {
		Protocol.runOnUIThread(new Runnable(){
			
			@Override
			public void run() 
			{
				Log.i(TAG, "onDestory------------RWN");
				if(null != sLayout)
				{
					// Nulled so the next Init builds a new layout and attaches it to the current
					// activity.
					sLayout.removeAllViews();
					sLayout = null;
				}
				if(sAdView != null)
				{
					sAdView.destroy();
					sAdView = null;
				}
				if(sStartAppBanner != null)
				{
					sStartAppBanner = null;
				}
				if(sApplovinBanner != null)
				{
					sApplovinBanner= null;
				}
				isShow = false;
				// Ready flags are cleared so Show cannot pick a network whose view was just
				// released.
				isAdBannerHasReady = false;
				isStartBannerHasReady = false;
				applovinBannerHasReady = false;
			}
		});
	}
	
	/**
	 * If ads are allowed and the app is in the foreground, loads the admob and applovin banners;
	 * if ads are not allowed yet, retries Load() later.
	 */
	public static void Load()
	{
		// While ads are not allowed, Load re-posts itself after each wait and leaves isAlreadyLoad
		// unset.
		if(!Protocol.isAllowAd()){
			Protocol.runOnUIThread(new Runnable(){		
				@Override
				public void run() 
				{
					Load();
				}	
			},JUDGE_ALLOW_LOAD_INTERVAL_TIME);
		}else{
			// In the background nothing is loaded and no retry is scheduled.
			if(Protocol.isOnForeground())
			{
				Log.i(TAG, "Load wait-----------RWN");
				isAlreadyLoad = true;
				Protocol.runOnUIThread(new Runnable(){
		
				@Override
				public void run() 
				{
					Log.i(TAGBANNER, "Load---------------RWN");
					loadAdmob();
					loadApplovin();
				}
				});
			}
		}
	}
	
	/**
	 * number chooses the network to retry: 1 reloads AdMob, 2 reloads AppLovin, and any other
	 * value does nothing. For example, an AdMob failure calls DelayLoad(1), which runs loadAdmob
	 * after 15000.
	 */
	public static void DelayLoad(final int number)
	{
		if(!Protocol.isAllowAd()){
			Protocol.runOnUIThread(new Runnable(){		
				@Override
				public void run() 
				{
					DelayLoad(number);
				}	
			},JUDGE_ALLOW_LOAD_INTERVAL_TIME);
		}else {
			if(Protocol.isOnForeground()){
				isAlreadyLoad = true;
				Protocol.runOnUIThread(new Runnable(){
					
					@Override
					public void run() {
						Log.i(TAGBANNER, "Load---------------RWN");
						switch(number)
						{
						case LOAD_ADMOB:
							Log.i(TAG, "Admob横幅失败回调-----------------RWN");
							loadAdmob();
							break;
						case LOAD_APPLOVIN:
							Log.i(TAG, "loadApplovin横幅失败回调-----------------RWN");
							loadApplovin();
							break;
						default:break;
						}
					}
				},LOAD_INTERVAL_TIME);
			}
		}
	}
	
	private static void loadAdmob() 
	{
		// Cleared before the request so Show does not use the old ad while a new one loads.
		isAdBannerHasReady = false;
		if(sAdView != null)
		{
			sAdView.loadAd(Protocol.sAdRequest);
			Log.i(TAGBANNER, "loadAdmobBanner: ");
		}
	}
	
	private static void loadApplovin()
	{
		applovinBannerHasReady = false;
		if(sApplovinBanner != null)
		{
			// The result arrives in sAppLovinLoadListener, which keeps the ad in applovinAd for
			// Show.
			AppLovinSdk.getInstance( Protocol.sActivity.getApplicationContext() ).getAdService().loadNextAd(AppLovinAdSize.BANNER, sAppLovinLoadListener);
			Log.i(TAGBANNER, "loadAppLovinBanner: ");
		}
	}
	
	/**
	 * If ads are allowed and no banner is shown yet, shows the first ready banner
	 * in the order admob, startapp, applovin.
	 */
	public static void Show()
	{
		// Set even when nothing can be shown yet, so a listener that gets an ad later will show
		// it.
		isShow = true;
		Log.i(TAG, "Show wait-----------RWN");
		if(Protocol.isAllowAd() && !isBannerhasShow){
			Protocol.runOnUIThread(new Runnable(){
			
				@Override
				public void run() 
				{
					// Tried in priority order: AdMob, then StartApp, then AppLovin. If none is
					// ready, nothing appears now.
					if(sAdView != null && true == isAdBannerHasReady)
					{
						Log.i(TAGBANNER, "showADBanner");
						isBannerhasShow = true;
						sAdView.setVisibility(View.VISIBLE);
					}
					else if(sStartAppBanner != null && true == isStartBannerHasReady)
					{
						Log.i(TAGBANNER, "showStartAppBanner");
						isBannerhasShow = true;
						sStartAppBanner.showBanner();
	
					}
					else if(sApplovinBanner != null && applovinBannerHasReady)
					{
						Log.i(TAGBANNER, "showApplovinBanner");
						isBannerhasShow = true;
						sApplovinBanner.showAndRender(applovinAd);
					}
				}
			});
		}
	}
	
	/***hide admob,startapp，applovin banner ***/
	public static void Hide()
	{
		isShow = false;
		// Cleared at once so a listener that fires before the posted work runs will not claim the
		// slot.
		isBannerhasShow = false;
		Log.i(TAG, "Hide wait-----------RWN");
		Protocol.runOnUIThread(new Runnable(){
			
			@Override
			public void run() 
			{
				// Cleared here too, after any Show work posted before this Hide.
				isBannerhasShow = false;
				if(sAdView != null)
				{
					sAdView.setVisibility(View.GONE);
				}
				if(sStartAppBanner != null)
				{
					sStartAppBanner.hideBanner();
				}
				if(sApplovinBanner != null){
					// The AppLovin banner is a dialog, so it is dismissed rather than hidden.
					sApplovinBanner.dismiss();
				}
			}
		});
	}
	
	/**
	 * refresh Banner position 
	 * @param left left margin
	 * @param top top margin
	 * @param rule true to align to the top of the parent, false to the bottom
	 */
	public static void SetPosition(final int left, final int top, final boolean rule)
	{
		Protocol.runOnUIThread(new Runnable(){
			
			@Override
			public void run() 
			{
				if(null != sLayout)
				{		
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// For example, rule false with top 20 aligns the banner to the bottom of the
					// parent and gives it a top margin of 20.
					params.addRule(rule ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.leftMargin = left;
					params.topMargin = top;
					
			    	if(null != sAdView)
			    	{
						// New params take effect only when the view is added again, so each banner
						// is removed and added back.
						sLayout.removeView(sAdView);
						sLayout.addView(sAdView, params);
			    	}
			    	
			    	if(sStartAppBanner != null)
			    	{
						sLayout.removeView(sStartAppBanner);
						sLayout.addView(sStartAppBanner, params);
			    	}
				}
			}
		});
	}
	
	public static void Resume()
	{
		Protocol.runOnUIThread(new Runnable(){
			
			@Override
			public void run() 
			{
				if(sAdView != null)
				{
					// Only the AdMob view is told about activity resume and pause.
					sAdView.resume();
				}
			}
		});
	}
	
	public static void Pause()
	{
		Protocol.runOnUIThread(new Runnable(){
			
			@Override
			public void run() 
			{
				if(sAdView != null)
				{
					sAdView.pause();
					Log.i(TAG, "Pause---------------------------------RWN");
				}
			}
		});
	}
	
	private static BannerListener sStartAppBannerListener = new BannerListener()
	{
		@Override
		public void onReceiveAd(View view) 
		{
			Log.i(TAGBANNER, "StartAppOnReceiveAd: ");
			// The banner is hidden again if the game has not asked for one or another network
			// already fills the slot. Otherwise it stays visible and takes the slot.
			isStartBannerHasReady = true;
			if(true != isShow)
			{
			    sStartAppBanner.hideBanner();
			}		
			else if(true == isBannerhasShow)
			{
				sStartAppBanner.hideBanner();
			}
			else
			{
				isBannerhasShow = true;
			}
		}

		@Override
		public void onFailedToReceiveAd(View view) 
		{
			Log.e(TAGBANNER, "StartAppFailedReceiveAd: " + view);
		}

		@Override
		public void onClick(View view) 
		{

		}
	};
	
	private static AppLovinAdDisplayListener appLovinDisplayListener = new AppLovinAdDisplayListener() {
		 
		@Override
		public void adHidden(AppLovinAd ad) {
		}
 		
		@Override
		public void adDisplayed(AppLovinAd ad) {
			UMMobclickController.event("AppLovinBanner_onDisplay", null);
			Log.i(TAGBANNER, "ApplovinBanner Displayed: ");		
			Log.i(TAG, "applovin idsplayListener监听---------------------------------RWN");
			// The ready flag is also set when the dialog is displayed.
			applovinBannerHasReady = true;
		}
	};
	
	private	static AdListener sAdListener = new AdListener(){

		@Override
		public void onAdLoaded() 
		{
			Log.i(TAG, "admob监听  横幅广告加载成功！--------RWN");
			isAdBannerHasReady = true;
			// A newly loaded ad appears only if Show was requested and no other banner is showing.
			if(true == isShow)
			{
				if(true != isBannerhasShow)
				{
					isBannerhasShow = true;
					sAdView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) 
		{
			Log.e(TAG, "admob监听  横幅广告加载失败！  错误信息为：" + errorCode + "------------RWN");
			// Retries only AdMob after LOAD_INTERVAL_TIME, as long as ads are allowed and the app
			// is in the foreground.
			DelayLoad(LOAD_ADMOB);
		}

		@Override
		public void onAdOpened() 
		{
		}

		@Override
		public void onAdClosed() 
		{
		}

		@Override
		public void onAdLeftApplication() 
		{
		}
		
	};
	
	private static AppLovinAdLoadListener sAppLovinLoadListener = new AppLovinAdLoadListener() {

		@Override
		public void failedToReceiveAd(int errorCode) 
		{
			Log.i(TAG, "Applovin  横幅广告加载失败！--------RWN");
			Log.e(TAGBANNER, "FailloadAppLovinBanner: " + errorCode);
			// Retries only AppLovin through the same delayed path.
			DelayLoad(LOAD_APPLOVIN);
		}

		@Override
		public void adReceived(AppLovinAd ad) 
		{
			Log.i(TAGBANNER, "AppLovin BannerAd received ");
			UMMobclickController.event("Applovin_BannerAd_OnAdReceived", null);
			applovinAd = ad;
			applovinBannerHasReady = true;
			// Tells the native game code that a banner is available.
			Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive");
		}
	};
}
