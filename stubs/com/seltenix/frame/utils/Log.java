/*
 * Stand-in for the maker's log helper, written from its callers: it hands each line to android.util.Log.
 */
package com.seltenix.frame.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
