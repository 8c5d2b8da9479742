/*
 * Tracks one ErrorEvent object under the name "error" on every service.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.impl.ifc.entity.ErrorEvent;

final class ErrorEventTask extends AnalyticsTask {

    ErrorEventTask(AnalyticsManager manager, ErrorEvent errorEvent) {
        super(manager, "error", errorEvent);
    }
}
