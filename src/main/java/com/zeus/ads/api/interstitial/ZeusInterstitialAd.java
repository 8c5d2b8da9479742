package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.impl.InterstitialAdManager;

/**
 * Interstitial facade for the game; the work is done by InterstitialAdManager.
 */
public class ZeusInterstitialAd {
    private static final ZeusInterstitialAd instance = new ZeusInterstitialAd();

    public static ZeusInterstitialAd getInstance() {
        return instance;
    }

    /**
     * Loads and shows in one call; this facade has no separate load or readiness check.
     */
    public void loadAndShow(Activity activity, String scene) {
        InterstitialAdManager.getInstance().loadAndShow(activity, scene);
    }
}
