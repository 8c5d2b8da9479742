/*
 * A runnable that releases the manager's native ad, then takes every container in
 * manager.containers off its parent and empties the map.
 */
package com.zeus.ads.api.impl;

import android.view.ViewGroup;

class NativeAdDestroyTask implements Runnable {

    final NativeAdManager manager;

    NativeAdDestroyTask(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.nativeAdImpl != null) {
            manager.nativeAdImpl.setAdListener(null);
            manager.nativeAdImpl.destroy();
            manager.nativeAdImpl = null;
        }
        for (ViewGroup container : manager.containers.values()) {
            // A container that was never attached, or was already removed, has no parent and is
            // skipped.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        // With the map emptied, a second run finds nothing to remove.
        manager.containers.clear();
    }
}
