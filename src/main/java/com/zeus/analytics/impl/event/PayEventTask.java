/*
 * Tracks the payment under "pay", then passes its price to manager.recordPayment once every
 * service has been called.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.impl.ifc.entity.PayEvent;

final class PayEventTask extends AnalyticsTask {
    final PayEvent event;

    PayEventTask(AnalyticsManager manager, PayEvent event) {
        super(manager, "pay", event);
        this.event = event;
    }

    @Override
    public void run() {
        super.run();
        manager.recordPayment(event.price);
    }
}
