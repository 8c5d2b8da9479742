/*
 * Shows a native ad in a container the caller supplies, on the main thread. It checks the activity
 * and then the container, records the activity and scene, and passes the container unchanged to
 * showNativeAd.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class NativeAdShowInContainerTask implements Runnable {

    final NativeAdManager manager;

    final Activity activity;

    final ViewGroup container;

    final String scene;

    NativeAdShowInContainerTask(NativeAdManager manager, Activity activity, ViewGroup container, String scene) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.scene = scene;
    }

    @Override
    public void run() {
        // The activity is checked first, so a call with both arguments null reports 1501 rather
        // than 1503.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1501, "activity is null.");
            }
            Log.e(NativeAdManager.TAG, "[native ad error] activity is null.");
            return;
        }
        // Code 1503 when no container is given; nothing is stored in that case.
        if (container == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1503, "native ad container is null.");
            }
            Log.e(NativeAdManager.TAG, "[native ad error] native ad container is null.");
            return;
        }
        manager.activityRef = new WeakReference<Activity>(activity);
        manager.scene = scene;
        // The caller's container is used as is, with no caching or layout changes.
        manager.showNativeAd(activity, container, scene);
    }
}
