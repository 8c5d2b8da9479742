/*
 * A runnable that hides the manager's native ad if one is set; the containers and the ad object
 * stay in place.
 */
package com.zeus.ads.api.impl;

class NativeAdHideTask implements Runnable {

    final NativeAdManager manager;

    NativeAdHideTask(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.nativeAdImpl != null) {
            manager.nativeAdImpl.hide();
        }
    }
}
