package com.tencent.klevin.base.log;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that pass tags unchanged.
 */
public class ARMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    // SDK status lines, shown at warning level so they pass any log filter.
    public static void s(String tag, String msg) {
        Log.w(tag, msg);
    }
}
