/*
 * A runnable that hides the manager's current banner, if there is one, and keeps the banner
 * object, unlike the destroy task.
 */
package com.zeus.ads.api.impl;

class BannerHideTask implements Runnable {

    final BannerAdManager manager;

    BannerHideTask(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.bannerAd != null) {
            manager.bannerAd.hide();
        }
    }
}
