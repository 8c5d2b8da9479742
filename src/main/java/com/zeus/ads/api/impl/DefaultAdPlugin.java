/*
 * Each getter builds a new test ad on every call. The reward and full-screen ads receive the
 * activity and position id; the banner, native and interstitial ads are built without them.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;

/**
 * The TEST platform: test ads of every type, no native banner.
 */
public class DefaultAdPlugin implements IAdPlugin {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.TEST;
    }

    @Override
    public boolean isSupport(AdType adType) {
        // This reports support for the banner type alone, although the getters for other types
        // still return ads.
        return adType == AdType.BANNER;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        // A fresh banner on each call, so state such as its listener is not shared between
        // callers.
        return new TestBannerAd();
    }

    @Override
    public IBannerAd getNativeBannerAd(Activity activity, String posId) {
        // Callers must handle null here, since no native banner is offered.
        return null;
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        return new TestNativeAd();
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        return new TestRewardVideoAd(activity, posId);
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        return new TestFullScreenVideoAd(activity, posId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        return new TestInterstitialAd();
    }
}
