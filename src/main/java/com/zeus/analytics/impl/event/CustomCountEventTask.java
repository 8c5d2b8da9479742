/*
 * Tracks the label, event map and count, in that order, under "custom_count" on every service.
 */
package com.zeus.analytics.impl.event;

import java.util.Map;

final class CustomCountEventTask extends AnalyticsTask {

    CustomCountEventTask(AnalyticsManager manager, String label, Map<String, String> event, int count) {
        super(manager, "custom_count", label, event, count);
    }
}
