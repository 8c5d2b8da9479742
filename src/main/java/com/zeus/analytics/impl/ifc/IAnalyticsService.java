package com.zeus.analytics.impl.ifc;

import com.zeus.core.impl.base.IService;

/**
 * An analytics channel: each track call reaches it as an event name and the call's arguments.
 */
public interface IAnalyticsService extends IService {
    AnalyticsChannel getAnalyticsChannel();

    void init();

    /**
     * Arguments arrive in task constructor order, e.g. level then extraId.
     */
    void track(String event, Object... args);
}
