/*
 * Tracks the login under "login", then passes its userId to manager.updateUserId, only after every
 * service has been called.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;

final class LoginEventTask extends AnalyticsTask {
    final LoginEvent event;

    LoginEventTask(AnalyticsManager manager, LoginEvent event) {
        super(manager, "login", event);
        this.event = event;
    }

    @Override
    public void run() {
        super.run();
        manager.updateUserId(event.userId);
    }
}
