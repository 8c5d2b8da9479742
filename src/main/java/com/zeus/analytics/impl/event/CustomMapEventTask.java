/*
 * Tracks a label and its string map under "custom_map" on every service.
 */
package com.zeus.analytics.impl.event;

import java.util.Map;

final class CustomMapEventTask extends AnalyticsTask {

    CustomMapEventTask(AnalyticsManager manager, String label, Map<String, String> event) {
        super(manager, "custom_map", label, event);
    }
}
