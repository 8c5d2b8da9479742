/*
 * Download kind; APK is the only constant, so fromValue accepts only 0.
 */
package com.tencent.klevin.download;

public enum TaskType {
    APK;

    public static TaskType fromValue(int v) {
        return values()[v];
    }
}
