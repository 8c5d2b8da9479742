/*
 * Sets the manager's ready flag when run; it tracks nothing itself.
 */
package com.zeus.analytics.impl.event;

final class InitTask implements Runnable {
    final AnalyticsManager manager;

    InitTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.ready = true;
    }
}
