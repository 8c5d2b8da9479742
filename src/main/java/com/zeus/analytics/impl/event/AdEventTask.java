/*
 * Tracks the event as "ad" first, then calls recordRewardAdShow only when the type is
 * "reward_video" and the event is "show"; other ad events are only tracked.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.impl.ifc.entity.AdEvent;

/**
 * A shown reward video also counts in the local stats.
 */
final class AdEventTask extends AnalyticsTask {
    final AdEvent event;

    AdEventTask(AnalyticsManager manager, AdEvent event) {
        super(manager, "ad", event);
        this.event = event;
    }

    @Override
    public void run() {
        super.run();
        if ("reward_video".equals(event.getAdType()) && "show".equals(event.getAdEvent())) {
            manager.recordRewardAdShow();
        }
    }
}
