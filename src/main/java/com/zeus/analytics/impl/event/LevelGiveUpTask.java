/*
 * Tracks an abandoned level under "level_give_up" on every service.
 */
package com.zeus.analytics.impl.event;

final class LevelGiveUpTask extends AnalyticsTask {

    LevelGiveUpTask(AnalyticsManager manager, String level) {
        super(manager, "level_give_up", level);
    }
}
