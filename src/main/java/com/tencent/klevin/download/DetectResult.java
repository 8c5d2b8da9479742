/*
 * fromValue maps ordinals 0, 1 and 2 to NONE, OK and MISMATCH; any other value throws.
 */
package com.tencent.klevin.download;

public enum DetectResult {
    NONE, OK, MISMATCH;

    public static DetectResult fromValue(int v) {
        return values()[v];
    }
}
