/*
 * Posts work to the main thread's looper, optionally after a delay. Even a zero delay queues the
 * runnable instead of running it inline.
 */
package com.zeus.core.api.proxy;

import android.os.Handler;
import android.os.Looper;

public class ZeusApplicationProxy {

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
