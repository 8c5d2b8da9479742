/*
 * Posts runnables to one static Handler bound to the main looper, so they run on the UI thread
 * whichever thread calls.
 */
package com.tencent.klevin.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        HANDLER.post(r);
    }

    public static void runOnUiThreadDelayed(Runnable r, long ms) {
        HANDLER.postDelayed(r, ms);
    }
}
