/*
 * Shows a reward video ad on the main thread after the activity and loaded checks. It records the
 * activity and scene, gets a new ad from the plugin, and attaches the manager's listener before
 * calling show.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

class RewardVideoShowTask implements Runnable {

    final RewardVideoAdManager manager;

    final Activity activity;

    final String scene;

    RewardVideoShowTask(RewardVideoAdManager manager, Activity activity, String scene) {
        this.manager = manager;
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void run() {
        // Null activity reports 1601 and returns before anything is recorded.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1601, "activity is null.");
            }
            Log.e(RewardVideoAdManager.TAG, "[reward video ad error] activity is null.");
            return;
        }
        // Activity and scene are recorded even if the loaded check below then refuses the show.
        manager.activityRef = new WeakReference<Activity>(activity);
        manager.scene = scene;
        // Only the load task sets this flag; without it the show reports 1602.
        if (!manager.loaded) {
            if (manager.listener != null) {
                manager.listener.onAdError(1602, "reward video ad is not loaded.");
            }
            Log.e(RewardVideoAdManager.TAG, "[reward video ad is not loaded] please load ad first before show ad.");
            return;
        }
        if (manager.plugin == null) {
            manager.plugin = new DefaultAdPlugin();
        }
        // A new "default" ad is requested each time and replaces the manager's previous one.
        manager.rewardVideoAd = manager.plugin.getRewardVideoAd(activity, "default");
        manager.rewardVideoAd.setAdListener(manager.rewardVideoListener);
        manager.rewardVideoAd.show(activity, scene);
    }
}
