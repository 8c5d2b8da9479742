package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.core.api.ZeusPlatform;

import java.lang.ref.WeakReference;

/**
 * Reward video singleton; show posts RewardVideoShowTask to the main thread.
 */
public class RewardVideoAdManager {

    static final String TAG = RewardVideoAdManager.class.getName();

    private static final RewardVideoAdManager instance = new RewardVideoAdManager();

    IRewardVideoAdListener listener;

    /**
     * One forwarding listener is made with the manager, and every shown ad reports through it.
     */
    IRewardVideoAdListener rewardVideoListener = new RewardVideoAdListener(this);

    /**
     * Held weakly so the singleton does not keep a finished activity alive.
     */
    WeakReference<Activity> activityRef;

    boolean loaded;

    String scene;

    IAdPlugin plugin;

    IRewardVideoAd rewardVideoAd;

    public static RewardVideoAdManager getInstance() {
        return instance;
    }

    public void setAdListener(IRewardVideoAdListener listener) {
        Log.d(TAG, "[reward video ad setAdListener] " + listener);
        // Events are forwarded to whichever listener is set at the moment they arrive.
        this.listener = listener;
    }

    public void show(Activity activity, String scene) {
        Log.d(TAG, "[call show reward video ad] " + scene);
        // The show runs on the main thread, and the task checks loaded there.
        ZeusPlatform.getInstance().runOnMainThread(new RewardVideoShowTask(this, activity, scene));
    }

    public boolean isReady() {
        // Sets loaded as NativeAdManager.isReady does: the game never loads this ad, so asking
        // whether it is ready lets the next show pass the loaded check.
        loaded = true;
        Log.d(TAG, "[reward video ad isReady] " + loaded);
        return loaded;
    }
}
