package com.zeus.ads.impl.core.config.platform;

import com.zeus.ads.api.plugin.AdPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Position ids per ad platform; only the TEST platform is configured, with the ids "default".
 */
public class AdPlatformConfig {

    public static Map<String, String> getParams(AdPlatform adPlatform) {
        if (adPlatform != AdPlatform.TEST) {
            // Every platform other than TEST gets null, not an empty map.
            return null;
        }
        // A new map each call, so callers may change it.
        Map<String, String> params = new HashMap<>();
        params.put("bannerPosId", "default");
        params.put("nativePosId", "default");
        return params;
    }
}
