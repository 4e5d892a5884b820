package com.seltenix.advertisement;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the game's activity and its app info, the main thread's clock, what was shown and logged. */
final class Game {
    static Cocos2dxActivity start() {
        return Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /** The game ends: the modules are destroyed, their interval and the given remote config values forgotten. */
    static void end(String... remoteKeys) {
        idle(0);
        BannerAd.Hide();
        Protocol.onDestroy();
        FullscreenAd.SetInterval(0);
        for (String key : remoteKeys) {
            System.clearProperty(key);
        }
    }

    /** Sets a <meta-data> of the game app, as its manifest would. */
    static void appInfo(Cocos2dxActivity activity, String key, String value) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    static void idle(long millis) {
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }

    static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The events that reached the game's C++ side. */
    static List<String> events() {
        return logged("Cocos2dxHelper");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The word on the full-screen ad on screen, null when none is. */
    static String shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return find(dialog.getWindow().getDecorView(), TextView.class).getText().toString();
    }

    /** The user closes the full-screen ad on screen. */
    static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
    }
}
