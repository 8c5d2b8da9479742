/*
 * Marks the full-screen video ad as loaded on the main thread once it has an activity and network
 * access. It asks no plugin for anything, and on success it sets the manager's loaded flag and
 * calls onAdLoaded.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.core.impl.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class FullScreenVideoLoadTask implements Runnable {

    final FullScreenVideoAdManager manager;

    final Activity activity;

    FullScreenVideoLoadTask(FullScreenVideoAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null activity gives code 1901; no state is touched in that case.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1901, "activity is null.");
            }
            Log.e(FullScreenVideoAdManager.TAG, "[fullscreen video ad error] activity is null.");
            return;
        }
        manager.activityRef = new WeakReference<Activity>(activity);
        // The activity reference is kept even when the network check fails.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (manager.listener != null) {
                manager.listener.onAdError(2004, "the network is unavailable.");
            }
            Log.e(FullScreenVideoAdManager.TAG, "[fullscreen video ad error] the network is unavailable.");
            return;
        }
        // Loaded is set before the callback, so a listener that calls show from onAdLoaded sees
        // the flag already true.
        manager.loaded = true;
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }
}
