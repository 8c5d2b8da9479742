/*
 * Login payload tracked whole by LoginEventTask, which then passes its userId to
 * manager.updateUserId; event and detail are only tracked.
 */
package com.zeus.analytics.impl.ifc.entity;

public class LoginEvent {
    public String userId;
    public String event;
    public String detail;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
