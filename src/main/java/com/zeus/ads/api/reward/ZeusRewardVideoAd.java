/*
 * Singleton whose three methods each forward straight to the RewardVideoAdManager singleton. The
 * listener set here and the readiness read here are the manager's, and this class keeps no state
 * of its own.
 */
package com.zeus.ads.api.reward;

import android.app.Activity;

import com.zeus.ads.api.impl.RewardVideoAdManager;

/**
 * Reward video facade for the game; the work is done by RewardVideoAdManager.
 */
public class ZeusRewardVideoAd {
    private static final ZeusRewardVideoAd instance = new ZeusRewardVideoAd();

    public static ZeusRewardVideoAd getInstance() {
        return instance;
    }

    public void setAdListener(IRewardVideoAdListener listener) {
        RewardVideoAdManager.getInstance().setAdListener(listener);
    }

    public boolean isReady() {
        return RewardVideoAdManager.getInstance().isReady();
    }

    public void show(Activity activity, String scene) {
        RewardVideoAdManager.getInstance().show(activity, scene);
    }
}
