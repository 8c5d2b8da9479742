/*
 * Source of a trace id string; DefaultTraceProvider supplies a random one.
 */
package com.zeus.analytics.impl.event.trace;

public interface TraceProvider {
    String getTraceId();
}
