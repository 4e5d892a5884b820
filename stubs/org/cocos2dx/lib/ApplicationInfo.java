/*
 * Stand-in for the Cocos2d-x engine's app info: a key's value is the game app's manifest <meta-data>
 * of that name, "" when it has none.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApplicationInfo {
    public static String getInfoByKey(String key) {
        Activity activity = Cocos2dxHelper.getActivity();
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
