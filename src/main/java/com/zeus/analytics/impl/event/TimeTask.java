/*
 * Tracks the play time, boxed as an Integer, under "time".
 */
package com.zeus.analytics.impl.event;

final class TimeTask extends AnalyticsTask {

    TimeTask(AnalyticsManager manager, int playtime) {
        super(manager, "time", playtime);
    }
}
