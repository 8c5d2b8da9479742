package com.tencent.klevin.sdk.report;

import android.util.Log;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

/** Stand-in for the ad SDK's event backend: logs each event. */
public class EventReporter {
    public static void report(String adType, String requestId, String event, int errorCode, String errorMsg, String extra, long time,
                              String material, String status, Sspservice.Position position, int count) {
        Log.i("EventReporter", adType + " " + requestId + " " + event + " " + status + " code=" + errorCode + " time=" + time
                + " pos=" + (position == null ? 0 : position.posId));
    }
}
