/*
 * Shows a native ad at a given position and size on the main thread. It puts a FrameLayout, cached
 * per activity on the manager, into the activity's content view, sets its margins from the window
 * size, and passes it to showNativeAd.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zeus.ads.api.utils.DimensUtils;

import java.lang.ref.WeakReference;

class NativeAdShowAtPositionTask implements Runnable {

    final NativeAdManager manager;

    final Activity activity;

    final String scene;

    final int posX;

    final int posY;

    final int width;

    final int height;

    NativeAdShowAtPositionTask(NativeAdManager manager, Activity activity, String scene, int posX, int posY, int width, int height) {
        this.manager = manager;
        this.activity = activity;
        this.scene = scene;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Null activity reports 1501 before any state is stored.
        if (activity == null) {
            if (manager.listener != null) {
                manager.listener.onAdError(1501, "activity is null.");
            }
            Log.e(NativeAdManager.TAG, "[native ad error] activity is null.");
            return;
        }
        manager.activityRef = new WeakReference<Activity>(activity);
        manager.scene = scene;
        // Logs the values as passed in, before negative positions are turned positive.
        Log.d(NativeAdManager.TAG, "[native ad] x=" + posX + " ,y=" + posY + " ,width=" + width + " ,height=" + height);
        // Negative coordinates are used as their absolute value, for example posX -20 becomes 20.
        int posX = this.posX < 0 ? -this.posX : this.posX;
        int posY = this.posY < 0 ? -this.posY : this.posY;
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout container = (FrameLayout) manager.containers.get(activity.hashCode());
        // When the cached container belongs to another activity, the map is cleared, so only the
        // latest activity's container is kept.
        if (container == null) {
            container = new FrameLayout(activity);
            manager.containers.clear();
            manager.containers.put(activity.hashCode(), container);
        }
        // The container is hidden and detached before being re-added with new layout params.
        container.setVisibility(View.GONE);
        content.removeView(container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins fill the rest of the window. For example, a 1080 px wide window
        // with posX 40 and width 300 gives a right margin of 1080 - 40 - 300 = 740.
        params.setMargins(posX, posY, DimensUtils.getWindowWidth(activity) - posX - width, DimensUtils.getWindowHeight(activity) - posY - height);
        content.addView(container, params);
        manager.showNativeAd(activity, container, scene);
    }
}
