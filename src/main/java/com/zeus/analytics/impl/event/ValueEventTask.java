/*
 * Tracks a content string under "value" on every service.
 */
package com.zeus.analytics.impl.event;

final class ValueEventTask extends AnalyticsTask {

    ValueEventTask(AnalyticsManager manager, String content) {
        super(manager, "value", content);
    }
}
