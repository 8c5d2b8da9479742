/*
 * Tracks a level and its extra id under "level_start" on every service.
 */
package com.zeus.analytics.impl.event;

final class LevelStartTask extends AnalyticsTask {

    LevelStartTask(AnalyticsManager manager, String level, String extraId) {
        super(manager, "level_start", level, extraId);
    }
}
