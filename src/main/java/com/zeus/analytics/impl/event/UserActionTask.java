/*
 * Tracks an action description under "user_action" on every service.
 */
package com.zeus.analytics.impl.event;

final class UserActionTask extends AnalyticsTask {

    UserActionTask(AnalyticsManager manager, String description) {
        super(manager, "user_action", description);
    }
}
