/*
 * Shows a full-screen video ad on the main thread, after the activity and loaded checks pass. It
 * records the activity and scene, gets a fresh ad from the plugin and routes its events through
 * the manager's own listener.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

class FullScreenVideoShowTask implements Runnable {

    final FullScreenVideoAdManager manager;

    final Activity activity;

    final String scene;

    FullScreenVideoShowTask(FullScreenVideoAdManager manager, Activity activity, String scene) {
        this.manager = manager;
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void run() {
        // Null activity reports 1901 and returns before anything is stored.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1901, "activity is null.");
            }
            Log.e(FullScreenVideoAdManager.TAG, "[fullscreen video ad error] activity is null.");
            return;
        }
        // Activity and scene are recorded before the loaded check, so they change even when the
        // show is refused.
        manager.activityRef = new WeakReference<Activity>(activity);
        manager.scene = scene;
        // Loaded is set by the load task; without it the show reports 1602.
        if (!manager.loaded) {
            if (manager.listener != null) {
                manager.listener.onAdError(1602, "fullscreen video ad is not loaded.");
            }
            Log.e(FullScreenVideoAdManager.TAG, "[fullscreen video ad is not loaded] please load ad first before show ad.");
            return;
        }
        // Same lazy fallback to DefaultAdPlugin as the other show tasks.
        if (manager.plugin == null) {
            manager.plugin = new DefaultAdPlugin();
        }
        // Each show requests a new ad object under the "default" key and replaces the previous one
        // on the manager.
        manager.fullScreenVideoAd = manager.plugin.getFullScreenVideoAd(activity, "default");
        manager.fullScreenVideoAd.setAdListener(manager.fullScreenListener);
        manager.fullScreenVideoAd.show(activity, scene);
    }
}
