/*
 * Sits between the test ad and the game's listener. Every callback except onAdLoaded logs under
 * the manager's tag and then forwards its arguments unchanged to manager.listener. That field is
 * read at call time, so RewardVideoAdManager.setAdListener takes effect on the next event.
 */
package com.zeus.ads.api.impl;

import android.util.Log;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;

/**
 * Passes the shown ad's events on to the listener the game set on the manager.
 */
class RewardVideoAdListener implements IRewardVideoAdListener {

    /**
     * The manager creates this adapter once, as its rewardVideoListener field, and this adapter
     * reads the listener back from it.
     */
    final RewardVideoAdManager manager;

    RewardVideoAdListener(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdError(int code, String msg) {
        Log.e(RewardVideoAdManager.TAG, "[reward video ad onAdError] code=" + code + ",msg=" + msg);
        // With no game listener the error is only logged, at error level, while the other events
        // log at debug level.
        if (manager.listener != null) {
            manager.listener.onAdError(code, msg);
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onAdShow] " + adPlatform + "," + scene);
        if (manager.listener != null) {
            manager.listener.onAdShow(adPlatform, scene);
        }
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onAdClick] " + adPlatform + "," + scene);
        if (manager.listener != null) {
            manager.listener.onAdClick(adPlatform, scene);
        }
    }

    @Override
    public void onAdLoaded() {
        // onAdLoaded is the one callback that forwards without logging.
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onVideoPlayStart] ");
        if (manager.listener != null) {
            manager.listener.onVideoPlayStart();
        }
    }

    @Override
    public void onVideoPlayFinish() {
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onVideoPlayFinish] ");
        if (manager.listener != null) {
            manager.listener.onVideoPlayFinish();
        }
    }

    @Override
    public void onAdReward() {
        // Whether a reward is due is decided by whoever calls this; the adapter passes it through
        // and does not check for duplicates.
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onAdReward] ");
        if (manager.listener != null) {
            manager.listener.onAdReward();
        }
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onAdClose] " + adPlatform + "," + scene);
        if (manager.listener != null) {
            manager.listener.onAdClose(adPlatform, scene);
        }
    }

    @Override
    public void onAdRewardFailed() {
        // A failed reward comes as its own event, separate from the close event that usually
        // follows it.
        Log.d(RewardVideoAdManager.TAG, "[reward video ad onAdRewardFailed] ");
        if (manager.listener != null) {
            manager.listener.onAdRewardFailed();
        }
    }
}
