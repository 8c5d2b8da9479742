package com.tencent.klevin.utils;

import android.content.Context;

import java.util.List;

// Install tracking: sent through the same reporter as the ad trackers.
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    // Nothing to set up: the reporter uses the shared HTTP client.
    public void init(Context context) {
    }

    public void track(List<String> urls, String eventName, String macro) {
        TrackReporter.getInstance().reportTrackUrls(urls, eventName, macro);
    }
}
