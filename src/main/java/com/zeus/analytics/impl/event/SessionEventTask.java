/*
 * Tracks a session behavior string under "session" on every service.
 */
package com.zeus.analytics.impl.event;

final class SessionEventTask extends AnalyticsTask {

    SessionEventTask(AnalyticsManager manager, String behavior) {
        super(manager, "session", behavior);
    }
}
