package com.zeus.ads.api.banner;

import android.app.Activity;

import com.zeus.ads.impl.banner.BannerAdManager;

/**
 * Banner facade for the game; the work is done by the banner manager of the ads layer.
 */
public class ZeusBannerAd {
    private static final ZeusBannerAd instance = new ZeusBannerAd();
    /**
     * Bound to the banner manager singleton when this facade is created.
     */
    private final IZeusBannerAd impl = BannerAdManager.getInstance();

    public static ZeusBannerAd getInstance() {
        return instance;
    }

    public void setAdListener(IBannerAdListener listener) {
        impl.setAdListener(listener);
    }

    /**
     * gravity picks the screen edge; scene is passed on to the manager unchanged.
     */
    public void show(Activity activity, BannerGravity gravity, String scene) {
        impl.show(activity, gravity, scene);
    }

    public void hide() {
        impl.hide();
    }
}
