/*
 * Each callback reads manager.listener at the moment of the event, so a listener set or cleared on
 * the manager after the banner is shown takes effect at once; when it is null the event is
 * dropped.
 */
package com.zeus.ads.api.impl;

import android.util.Log;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Passes the shown banner's events on to the listener the game set on the manager.
 */
class BannerAdListener implements IBannerAdListener {

    /**
     * The manager whose listener field is read on every event; it is held for the adapter's whole
     * life.
     */
    final BannerAdManager manager;

    BannerAdListener(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded() {
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }

    @Override
    public void onAdError(int code, String msg) {
        // The error is logged under the manager's tag before the null check, so it still reaches
        // logcat when the game has set no listener.
        Log.e(BannerAdManager.TAG, "[banner ad onAdError] code=" + code + ",msg=" + msg);
        if (manager.listener != null) {
            manager.listener.onAdError(code, msg);
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        if (manager.listener != null) {
            manager.listener.onAdShow(adPlatform, scene);
        }
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        if (manager.listener != null) {
            manager.listener.onAdClick(adPlatform, scene);
        }
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        if (manager.listener != null) {
            manager.listener.onAdClose(adPlatform, scene);
        }
    }
}
