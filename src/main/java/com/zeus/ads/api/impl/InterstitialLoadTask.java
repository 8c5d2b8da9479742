/*
 * Marks the interstitial ad as loaded on the main thread when an activity is given and the network
 * is up. No plugin is asked; on success it sets the loaded flag and calls onAdLoaded.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.core.impl.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class InterstitialLoadTask implements Runnable {

    final InterstitialAdManager manager;

    final Activity activity;

    InterstitialLoadTask(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Null activity yields code 1401 and leaves manager state unchanged.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1401, "activity is null.");
            }
            Log.e(InterstitialAdManager.TAG, "[interstitial ad error] activity is null.");
            return;
        }
        // Stored before the network check, so a failed load still replaces the activity reference.
        manager.activityRef = new WeakReference<Activity>(activity);
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (manager.listener != null) {
                manager.listener.onAdError(2004, "the network is unavailable.");
            }
            Log.e(InterstitialAdManager.TAG, "[interstitial ad error] the network is unavailable.");
            return;
        }
        // The flag is set before the listener runs, so a show started from onAdLoaded passes the
        // loaded check.
        manager.loaded = true;
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }
}
