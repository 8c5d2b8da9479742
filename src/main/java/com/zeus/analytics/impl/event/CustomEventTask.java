/*
 * Tracks a single label under the name "custom" on every service.
 */
package com.zeus.analytics.impl.event;

final class CustomEventTask extends AnalyticsTask {

    CustomEventTask(AnalyticsManager manager, String label) {
        super(manager, "custom", label);
    }
}
