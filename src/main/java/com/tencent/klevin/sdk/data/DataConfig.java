/*
 * Holds one process-wide instance with two fixed settings, a report interval of 300 and a service
 * switch of 0; no member of the class changes them after construction.
 */
package com.tencent.klevin.sdk.data;

public class DataConfig {
    private static final DataConfig INSTANCE = new DataConfig();
    private int reportInterval = 300;
    private int serviceSwitch = 0;

    public static DataConfig getInstance() {
        return INSTANCE;
    }

    // Seconds between data reports.
    public int getReportInterval() {
        return reportInterval;
    }

    // 1 starts the ad service.
    public int getServiceSwitch() {
        return serviceSwitch;
    }
}
