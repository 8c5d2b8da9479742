/*
 * Analytics channels a service reports through getAnalyticsChannel; ALIYUN is the only one.
 */
package com.zeus.analytics.impl.ifc;

public enum AnalyticsChannel {
    ALIYUN
}
