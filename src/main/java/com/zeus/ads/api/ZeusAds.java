package com.zeus.ads.api;

import android.app.Activity;

import com.zeus.ads.api.impl.DefaultAdPlugin;
import com.zeus.ads.api.video.VideoPlayerCallbacks;
import com.zeus.ads.impl.core.ad.AdPluginRegistry;
import com.zeus.core.impl.utils.ParamsUtils;

/**
 * Ads entry of the game: init registers the test ad plugin and the video event receiver.
 */
public class ZeusAds {
    private static final ZeusAds instance = new ZeusAds();

    public static ZeusAds getInstance() {
        return instance;
    }

    /**
     * Registers the test plugin first, then the video event receiver for this activity.
     */
    public void init(Activity activity) {
        AdPluginRegistry.getInstance().register(new DefaultAdPlugin());
        VideoPlayerCallbacks.register(activity);
    }

    public boolean isIncludeAd() {
        // True once any plugin is registered, for example after init has run.
        return !AdPluginRegistry.getInstance().getPlugins().isEmpty();
    }

    // The ad tip is a config switch, off unless the meta-data zeus_ads_tip is "true".
    public boolean showAdTip() {
        return ParamsUtils.getBoolean("zeus_ads_tip");
    }
}
