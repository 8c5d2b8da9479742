/*
 * Ad types checked through isSupport; their lowercased names form config switch keys.
 */
package com.zeus.ads.api.plugin;

public enum AdType {
    BANNER, NATIVE_BANNER
}
