/*
 * Tracks the property, the behavior and the PropsInfo list, in that order, under "props_consume"
 * on every service.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.api.entity.PropsInfo;

import java.util.List;

final class PropsConsumeTask extends AnalyticsTask {

    PropsConsumeTask(AnalyticsManager manager, String property, String behavior, List<PropsInfo> propsInfos) {
        super(manager, "props_consume", property, behavior, propsInfos);
    }
}
