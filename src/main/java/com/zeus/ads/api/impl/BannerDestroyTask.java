/*
 * A runnable that detaches the listener, destroys the manager's banner and clears the reference,
 * so running it again does nothing.
 */
package com.zeus.ads.api.impl;

class BannerDestroyTask implements Runnable {

    final BannerAdManager manager;

    BannerDestroyTask(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.bannerAd != null) {
            manager.bannerAd.setAdListener(null);
            manager.bannerAd.destroy();
            manager.bannerAd = null;
        }
    }
}
