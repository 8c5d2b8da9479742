/*
 * Tracks an event name and its string map under "event_map" on every service.
 */
package com.zeus.analytics.impl.event;

import java.util.Map;

final class EventMapTask extends AnalyticsTask {

    EventMapTask(AnalyticsManager manager, String event, Map<String, String> eventMap) {
        super(manager, "event_map", event, eventMap);
    }
}
