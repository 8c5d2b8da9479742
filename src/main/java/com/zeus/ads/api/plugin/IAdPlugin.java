package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;

/**
 * An ad platform: says which ad types it serves and makes its ads for a position id.
 */
public interface IAdPlugin {
    AdPlatform getAdPlatform();

    /**
     * AdSwitchManager.selectPlugins keeps only plugins answering true here for the type.
     */
    boolean isSupport(AdType adType);

    IBannerAd getBannerAd(Activity activity, String posId);

    /**
     * Returns the same IBannerAd type as getBannerAd, so both banner kinds share one show path.
     */
    IBannerAd getNativeBannerAd(Activity activity, String posId);

    INativeAd getNativeAd(Activity activity, String posId);

    IRewardVideoAd getRewardVideoAd(Activity activity, String posId);

    IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId);

    IInterstitialAd getInterstitialAd(Activity activity, String posId);
}
