/*
 * Marks the native ad as loaded on the main thread if an activity is supplied and the network is
 * available. Success sets the loaded flag and then calls onAdLoaded; no plugin is involved.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.core.impl.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class NativeAdLoadTask implements Runnable {

    final NativeAdManager manager;

    final Activity activity;

    NativeAdLoadTask(NativeAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Null activity reports 1501 and exits without touching the manager.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1501, "activity is null.");
            }
            Log.e(NativeAdManager.TAG, "[native ad error] activity is null.");
            return;
        }
        // Kept even when the network check below fails.
        manager.activityRef = new WeakReference<Activity>(activity);
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (manager.listener != null) {
                manager.listener.onAdError(2004, "the network is unavailable.");
            }
            Log.e(NativeAdManager.TAG, "[native ad error] the network is unavailable.");
            return;
        }
        // Set first so a listener that shows from onAdLoaded passes showNativeAd's loaded check.
        manager.loaded = true;
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }
}
