/*
 * Makes one random UUID per instance and returns that same id on every call.
 */
package com.zeus.analytics.impl.event.trace;

import java.util.UUID;

public class DefaultTraceProvider implements TraceProvider {
    private final String traceId = UUID.randomUUID().toString();

    @Override
    public String getTraceId() {
        return traceId;
    }
}
