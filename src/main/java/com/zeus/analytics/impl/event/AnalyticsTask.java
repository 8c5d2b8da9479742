/*
 * Base task: run passes the fixed event name and the constructor's varargs, unchanged and in
 * order, to track on each service in manager.services. Most subclasses only choose the name and
 * the arguments.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Hands one tracked event to every analytics service.
 */
class AnalyticsTask implements Runnable {
    final AnalyticsManager manager;
    private final String event;
    private final Object[] args;

    AnalyticsTask(AnalyticsManager manager, String event, Object... args) {
        this.manager = manager;
        this.event = event;
        this.args = args;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.track(event, args);
        }
    }
}
