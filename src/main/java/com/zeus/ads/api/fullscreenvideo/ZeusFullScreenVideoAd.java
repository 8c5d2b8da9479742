package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.impl.FullScreenVideoAdManager;

/**
 * Full-screen video facade for the game; the work is done by FullScreenVideoAdManager.
 */
public class ZeusFullScreenVideoAd {
    private static final ZeusFullScreenVideoAd instance = new ZeusFullScreenVideoAd();

    public static ZeusFullScreenVideoAd getInstance() {
        return instance;
    }

    /**
     * Loads and shows in one call. There is no separate ready check.
     */
    public void loadAndShow(Activity activity, String scene) {
        FullScreenVideoAdManager.getInstance().loadAndShow(activity, scene);
    }
}
