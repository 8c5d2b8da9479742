/*
 * Why a download paused; fromValue maps ordinals 0 to 2 and throws for any other value.
 */
package com.tencent.klevin.download;

public enum PauseReason {
    NONE, BY_USER, NO_NETWORK;

    public static PauseReason fromValue(int v) {
        return values()[v];
    }
}
