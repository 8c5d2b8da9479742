package com.zeus.standin;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Stand-in for the ALIYUN analytics channel, named in the meta-data analytics_service: logs every
 * event it is given.
 */
public class AliyunAnalyticsService implements IAnalyticsService {
    private static final String TAG = "AliyunAnalytics";

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.ALIYUN;
    }

    @Override
    public void init() {
        Log.d(TAG, "init");
    }

    @Override
    public void track(String event, Object... args) {
        Log.d(TAG, event + " " + JSON.toJSONString(args));
    }
}
