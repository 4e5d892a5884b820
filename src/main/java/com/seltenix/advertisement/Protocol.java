/*
 * Holds the ad keys and shared helpers used by the banner, fullscreen and video ad classes. On
 * first use, the static initializer reads each network's key from online config params and falls
 * back to string resources. It builds the AdMob request and starts the StartApp and AppLovin SDKs
 * only for networks whose keys were found. It also turns an optional AllowAdTime into a tick that
 * isAllowAd checks against the clock. onDestroy and onCreate bracket activity recreation, and
 * OnChangeActivityStatus keeps isOnForeground current through a chain of fallbacks.
 */
package com.seltenix.advertisement;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.seltenix.adpush.AdpushAgent;
import com.seltenix.frame.utils.Log;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.analytics.UMMobclickController;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Protocol {
    public static String sStartappDeveloperId = "";
    public static String sStartappAppKey = "";
    public static String sApplovinAppKey = "";
    public static String sAdmobAppKey = "";

    /**
     * Captured once when the class loads. The fields below and the static block dereference it, so
     * the Cocos2dx activity must exist before Protocol is first touched. VideoAd.Init reassigns it
     * on each run.
     */
    public static Cocos2dxActivity sActivity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
    public static AdRequest sAdRequest = null;
    public static final boolean OUTPUT_DEBUG = false;

    private static String TAG = "ADProtocol";

    /**
     * Epoch milliseconds before which ads are held back. 0 means no limit, which is also what a
     * failed parse of AllowAdTime leaves here.
     */
    public static long s_fAllowAdTick = 0;

    /**
     * Parses with the given pattern in the default locale and time zone and returns epoch
     * milliseconds. Any exception, such as bad text or a bad pattern, is logged and yields 0.
     * Example: "1970-01-01 00:00:01" in a UTC zone gives 1000.
     */
    public static long date2TimeStamp(String date_str,String format){
        long l = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            l = sdf.parse(date_str).getTime();
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
        }


        return l;
    }


    /**
     * Allows ads unless a limit is set and the clock has not reached it. Example: with
     * s_fAllowAdTick 5000, a current time of 4000 returns false, and 5000 or later returns true.
     */
    public static boolean isAllowAd()
    {
        boolean isAllow = true;
        if(s_fAllowAdTick > 0) {
            long fCurTick = System.currentTimeMillis();
            if (fCurTick < s_fAllowAdTick) {
                isAllow =  false;
                Log.d(TAG , "fCurTick=" + String.valueOf(fCurTick) + " no Allow");
            }
        }
        return isAllow;

    }

    static String packagename = sActivity.getPackageName();
    static Resources resources = sActivity.getResources();

    static
    {
        // Each key is read from online config params first; the resource lookup runs only when
        // that value is empty.
        sAdmobAppKey = UMMobclickController.getConfigParams("admob_appkey");
        if(true == TextUtils.isEmpty(sAdmobAppKey))
        {
            // getIdentifier returns 0 when no string resource has that name, hence the 0 < resId
            // checks.
            int resId = resources.getIdentifier("admob_appkey", "string", packagename);
            if(0 < resId)
                sAdmobAppKey = resources.getString(resId);
        }
        // sAdRequest stays null when no AdMob key was found; the optional test device comes from a
        // string resource.
        if(false == TextUtils.isEmpty(sAdmobAppKey)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            int resId = resources.getIdentifier("test_device", "string", packagename);
            if(0 < resId)
            {
                String sTestDevice = resources.getString(resId);
                if(false == TextUtils.isEmpty(sTestDevice))
                    builder = builder.addTestDevice(sTestDevice);
            }
            sAdRequest = builder.build();
        }

        sStartappDeveloperId = UMMobclickController.getConfigParams("startapp_developer_id");
        sStartappAppKey = UMMobclickController.getConfigParams("startapp_app_id");
        // The resource fallback runs only when both config values are empty. If just one is set,
        // the other is not filled from resources, and the init below is skipped because it needs
        // both.
        if(true == TextUtils.isEmpty(sStartappDeveloperId) && true == TextUtils.isEmpty(sStartappAppKey))
        {
            int resId = resources.getIdentifier("startapp_developer_id", "string", packagename);
            if(0 < resId) {
                sStartappDeveloperId = resources.getString(resId);
            }
            resId = resources.getIdentifier("startapp_app_id", "string", packagename);
            if(0 < resId) {
                sStartappAppKey = resources.getString(resId);
            }
        }
        if(false == TextUtils.isEmpty(sStartappDeveloperId) && false == TextUtils.isEmpty(sStartappAppKey)) {
            StartAppSDK.init(sActivity, sStartappDeveloperId, sStartappAppKey, false);
        }

        sApplovinAppKey = UMMobclickController.getConfigParams("AppLovinSdkKey");
        if(true == TextUtils.isEmpty(sApplovinAppKey))
        {
            int resId = resources.getIdentifier("AppLovinSdkKey", "string", packagename);
            if(0 < resId) {
                sApplovinAppKey = resources.getString(resId);
            }
        }
        if(false == TextUtils.isEmpty(sApplovinAppKey)) {
            Log.e("TAGTEST" , "applovinSDK init");
            AppLovinSdk.initializeSdk(sActivity);
        }

        // The limit is registered with AdpushAgent only when AllowAdTime is set; the text must
        // match "yyyy-MM-dd HH:mm:ss".
        String sAllowAdTime = ApplicationInfo.getInfoByKey("AllowAdTime");
        if(false == TextUtils.isEmpty(sAllowAdTime)){
            s_fAllowAdTick = date2TimeStamp(sAllowAdTime,"yyyy-MM-dd HH:mm:ss");
            Log.d(TAG , "AllowAdTime=" + String.valueOf(s_fAllowAdTick));
            AdpushAgent.getInstance().setCheckAllowFunc(new AdpushAgent.CheckAllowFunc() {
                @Override
                public boolean isAllow() {
                    return isAllowAd();
                }
            });
        }

        // Static initializers run in text order, so isNeedReCreate's own initializer further down
        // runs after this block and sets it to false again.
        isNeedReCreate = false;
    }


    

    /**
     * Silently drops the runnable when sActivity is null; the same holds for both runOnUIThread
     * overloads.
     */
    public static void runOnGLThread(Runnable r)
    {
        if(sActivity != null)
            sActivity.runOnGLThread(r);
    }

    public static void runOnUIThread(Runnable r)
    {
        if(sActivity != null)
            sActivity.runOnUiThread(r);
    }

    /**
     * Posts to the main looper after the delay, using a new Handler on each call; the VideoAd
     * loaders use this with a 5000 ms delay.
     */
    public static void runOnUIThread(Runnable r, long delayMillis)
    {
        if(sActivity != null)
        {
            Handler handler = new Handler(sActivity.getMainLooper());
            handler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Sets isNeedReCreate so that the next onCreate rebuilds all three ad types.
     */
    public static void onDestroy()
    {
        BannerAd.Destroy();
        FullscreenAd.Destroy();
        VideoAd.Destroy();
        isNeedReCreate = true;
    }

    /**
     * Does nothing on first launch, because isNeedReCreate becomes true only after onDestroy.
     * Nothing here resets it.
     */
    public static void onCreate()
    {
        Log.i("Protocol", "onCreate-------------LKC");
        if(isNeedReCreate) {
            BannerAd.onCreate();
            FullscreenAd.onCreate();
            VideoAd.onCreate();
        }
    }

    /**
     * Maps AdMob load error codes to bracketed labels; any other code gives "[ERROR_CODE_UNKNOW]".
     */
    public static String getErrorMessage(int nErrorCode)
    {
        String sErrorMsg = "[ERROR_CODE_UNKNOW]";
        switch(nErrorCode)
        {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR: sErrorMsg = "[ERROR_CODE_INTERNAL_ERROR]"; break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST: sErrorMsg = "[ERROR_CODE_INVALID_REQUEST]"; break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR: sErrorMsg = "[ERROR_CODE_NETWORK_ERROR]"; break;
            case AdRequest.ERROR_CODE_NO_FILL: sErrorMsg = "[ERROR_CODE_NO_FILL]"; break;
        }
        return sErrorMsg;
    }

    /**
     * The config param is lowercased, so "FALSE" disables. The local key is consulted only when
     * the config value is empty, and it is compared as is. Any value other than "true" or "false",
     * or two empty values, yields true. Example: a config value of "no" returns true without
     * reading the key.
     */
    public static boolean isOpen(String cloudParam ,String key)
    {
        String enable = UMMobclickController.getConfigParams(cloudParam).toLowerCase(Locale.getDefault());
        if(!enable.isEmpty()){
          if(enable.equals("false")){
              return false;
          }else if(enable.equals("true")){
              return true;
          }
        }else{
            enable = ApplicationInfo.getInfoByKey(key);
            if(!enable.isEmpty()){
                if(enable.equals("false")){
                    return false;
                }else if(enable.equals("true")){
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * Starts as true and is rewritten by the OnChangeActivityStatus methods. isOnResume follows
     * onResume and onStop and is read only by the last fallback.
     */
    public static boolean isOnForeground = true;
    public static boolean isOnResume = false;

    public static boolean isOnForeground()
    {
        return isOnForeground;
    }

    /**
     * Foreground means the top task's activity belongs to this package. An empty task list counts
     * as background. From Lollipop on the task list holds only this app's own tasks, so the
     * running processes tell instead.
     */
    public static void OnChangeActivityStatusOne(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OnChangeActivityStatusTwo(context);
            return;
        }


        /**获取当前运行最靠前的任务信息*/
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests only the single top task.
        List<ActivityManager.RunningTaskInfo> tasks= am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            /**判断主Activity*/
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                isOnForeground = true;
            } else {
                isOnForeground = false;
            }
        } else {
            isOnForeground = false;
        }
    }

    /**
     * Foreground only when a process named exactly like the package has IMPORTANCE_FOREGROUND. A
     * null process list counts as background.
     */
    public static void OnChangeActivityStatusTwo(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            isOnForeground = false;
            return ;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                return ;
            }
        }

        isOnForeground = false;
        return ;
    }

    /**
     * Last resort: copies the lifecycle flag kept by onResume and onStop.
     */
    public static void OnChangeActivityStatusThree()
    {
        Log.e("Protocol", "Filed to use method OnChangeActivityStatusOne and OnChangeActivityStatusTwo");
        isOnForeground = isOnResume;
    }

    public static void onStop()
    {
        isOnResume = false;
    }

    public static void onResume()
    {
        isOnResume = true;
    }

    public static boolean isNeedReCreate = false;

    /**
     * Tries the task check, then the process check if that throws, then the lifecycle flag if that
     * throws too. From Lollipop on, the first method already delegates to the process check, so
     * that check can run twice.
     */
    public static void OnChangeActivityStatus(Context context)
    {
        try
        {
            Protocol.OnChangeActivityStatusOne(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            try
            {
                Protocol.OnChangeActivityStatusTwo(context);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                Protocol.OnChangeActivityStatusThree();
            }
        }
    }
}
