/*
 * Tracks the type, the name and the PropsInfo list, in that order, under "props_get" on every
 * service.
 */
package com.zeus.analytics.impl.event;

import com.zeus.analytics.api.entity.PropsInfo;

import java.util.List;

final class PropsGetTask extends AnalyticsTask {

    PropsGetTask(AnalyticsManager manager, String type, String name, List<PropsInfo> propsInfos) {
        super(manager, "props_get", type, name, propsInfos);
    }
}
