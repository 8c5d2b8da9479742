package com.zeus.ads.impl.core.event;

import com.zeus.log.api.LogUtils;

public class AdEventTracker {
    private static int count;

    // Counts the ad events (show, click, close) of this run.
    public static void onAdEvent() {
        // Pre-increment, so the first event logs 1.
        LogUtils.d(AdEventTracker.class.getName(), "[ad event] " + ++count);
    }
}
