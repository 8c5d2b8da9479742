/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at debug, warning and
 * error level.
 */
package com.zeus.log.api;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
