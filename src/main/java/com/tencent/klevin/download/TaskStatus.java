/*
 * Task outcome; fromValue maps ordinals 0 to 2 to RUNNING, COMPLETE and FAILED, and throws for any
 * other value.
 */
package com.tencent.klevin.download;

public enum TaskStatus {
    RUNNING, COMPLETE, FAILED;

    public static TaskStatus fromValue(int v) {
        return values()[v];
    }
}
