/*
 * Download priority with numeric values 0, 5 and 10.
 */
package com.tencent.klevin.download;

public enum Priority {
    LOW(0), NORMAL(5), HIGH(10);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Priority fromValue(int v) {
        for (Priority p : values()) {
            if (p.value == v) {
                return p;
            }
        }
        // Any unmatched value, such as 7, falls back to NORMAL instead of throwing.
        return NORMAL;
    }
}
