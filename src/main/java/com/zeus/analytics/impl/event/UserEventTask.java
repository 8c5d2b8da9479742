/*
 * Tracks a user name string under "user" on every service.
 */
package com.zeus.analytics.impl.event;

final class UserEventTask extends AnalyticsTask {

    UserEventTask(AnalyticsManager manager, String name) {
        super(manager, "user", name);
    }
}
