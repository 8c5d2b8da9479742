/*
 * Converts a stored int back to a network policy by ordinal, so the enum order must stay fixed.
 */
package com.tencent.klevin.download.core;

public enum NetworkPolicy {
    ANY, WIFI_ONLY;

    public static NetworkPolicy fromValue(int v) {
        return values()[v];
    }
}
