/*
 * manager.listener is read at each event, so when it is null a loaded event is dropped silently;
 * errors are still logged.
 */
package com.zeus.ads.api.impl;

import android.util.Log;

import com.zeus.ads.api.nativead.INativeAdListener;

/**
 * Passes the native ad's events on to the listener set on the manager.
 */
class NativeAdListener implements INativeAdListener {

    final NativeAdManager manager;

    NativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdError(int code, String msg) {
        // Logged before the null check, so errors show in logcat even when no listener is set.
        Log.e(NativeAdManager.TAG, "[native ad onAdError] code=" + code + ",msg=" + msg);
        if (manager.listener != null) {
            manager.listener.onAdError(code, msg);
        }
    }

    @Override
    public void onAdLoaded() {
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }
}
