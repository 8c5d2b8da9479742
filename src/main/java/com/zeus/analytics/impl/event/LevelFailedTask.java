/*
 * Tracks a failed level under "level_failed" on every service.
 */
package com.zeus.analytics.impl.event;

final class LevelFailedTask extends AnalyticsTask {

    LevelFailedTask(AnalyticsManager manager, String level) {
        super(manager, "level_failed", level);
    }
}
