/*
 * Thin wrappers over the shared main-thread Handler; removeCallbacks cancels only runnables posted
 * through that same handler.
 */
package com.tencent.klevin.utils;

public class HandlerUtils {
    public static void postDelayed(Runnable r, long ms) {
        MainThreadUtils.runOnUiThreadDelayed(r, ms);
    }

    public static void removeCallbacks(Runnable r) {
        MainThreadUtils.HANDLER.removeCallbacks(r);
    }
}
