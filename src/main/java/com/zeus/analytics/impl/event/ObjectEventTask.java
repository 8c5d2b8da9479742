/*
 * Tracks a label and an object-valued map under "object" on every service.
 */
package com.zeus.analytics.impl.event;

import java.util.Map;

final class ObjectEventTask extends AnalyticsTask {

    ObjectEventTask(AnalyticsManager manager, String label, Map<String, Object> event) {
        super(manager, "object", label, event);
    }
}
