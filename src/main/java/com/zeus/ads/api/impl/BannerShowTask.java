/*
 * Shows a banner on the main thread. It first checks the activity, records the activity, gravity
 * and scene on the manager, checks the network, gets an ad from the plugin and shows it in the
 * container built by createContainer.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.core.impl.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class BannerShowTask implements Runnable {

    final BannerAdManager manager;

    final Activity activity;

    final BannerGravity gravity;

    final String scene;

    BannerShowTask(BannerAdManager manager, Activity activity, BannerGravity gravity, String scene) {
        this.manager = manager;
        this.activity = activity;
        this.gravity = gravity;
        this.scene = scene;
    }

    @Override
    public void run() {
        // A null activity reports code 1301 and stops before any manager state changes.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1301, "activity is null.");
            }
            Log.e(BannerAdManager.TAG, "[banner ad error] activity is null.");
            return;
        }
        // Activity, gravity and scene are stored before the network check, so even a show that
        // fails offline updates them.
        manager.activityRef = new WeakReference<Activity>(activity);
        // Any BannerGravity other than TOP maps to Gravity.BOTTOM.
        manager.gravityValue = gravity == BannerGravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
        manager.scene = scene;
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (manager.listener != null) {
                manager.listener.onAdError(2004, "the network is unavailable.");
            }
            Log.e(BannerAdManager.TAG, "[banner ad error] the network is unavailable.");
            return;
        }
        if (manager.plugin == null) {
            manager.plugin = new DefaultAdPlugin();
        }
        // A new ad object is requested for each show, under the placement key "default".
        manager.bannerAd = manager.plugin.getBannerAd(activity, "default");
        manager.bannerAd.setAdListener(manager.bannerListener);
        // createContainer runs before the ad's show as an argument, and it can pass null if the
        // window could not be added.
        manager.bannerAd.show(activity, manager.createContainer(manager.plugin.getAdPlatform(), activity, manager.gravityValue), scene);
    }
}
