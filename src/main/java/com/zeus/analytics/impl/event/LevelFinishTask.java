/*
 * Tracks a finished level under "level_finish" on every service.
 */
package com.zeus.analytics.impl.event;

final class LevelFinishTask extends AnalyticsTask {

    LevelFinishTask(AnalyticsManager manager, String level) {
        super(manager, "level_finish", level);
    }
}
