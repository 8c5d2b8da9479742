/*
 * Marks the reward video ad as loaded on the main thread once an activity is present and the
 * network is available. It asks no plugin; success sets the loaded flag and calls onAdLoaded.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.core.impl.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class RewardVideoLoadTask implements Runnable {

    final RewardVideoAdManager manager;

    final Activity activity;

    RewardVideoLoadTask(RewardVideoAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Null activity gives code 1601 and leaves the manager untouched.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1601, "activity is null.");
            }
            Log.e(RewardVideoAdManager.TAG, "[reward video ad error] activity is null.");
            return;
        }
        // Kept even when the network check that follows fails.
        manager.activityRef = new WeakReference<Activity>(activity);
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (manager.listener != null) {
                manager.listener.onAdError(2004, "the network is unavailable.");
            }
            Log.e(RewardVideoAdManager.TAG, "[reward video ad error] the network is unavailable.");
            return;
        }
        // Set before the callback, so a show started from onAdLoaded passes the loaded check.
        manager.loaded = true;
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }
}
