package com.tencent.klevin.core.config;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    /**
     * Default of 1800 seconds, that is 30 minutes.
     */
    private long adExpireTime = 1800;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    // Seconds an ad stays valid after the server stamped it.
    public long getAdExpireTime() {
        return adExpireTime;
    }
}
