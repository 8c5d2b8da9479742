/*
 * Callbacks a banner reports to; the show, click and close events carry the platform that served
 * the ad and the scene.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IBannerAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);
}
