/*
 * Tracks launch success and time under "launch" on every service.
 */
package com.zeus.analytics.impl.event;

final class LaunchEventTask extends AnalyticsTask {

    LaunchEventTask(AnalyticsManager manager, boolean isSuccess, int time) {
        super(manager, "launch", isSuccess, time);
    }
}
