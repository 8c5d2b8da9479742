/*
 * loadAndShow posts two runnables to the main thread: the load task first, then a show runnable
 * that reads the loaded flag once the load has run. The ad shown comes from a test plugin that is
 * created lazily, and a new interstitial is built for each show.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.api.ZeusPlatform;

import java.lang.ref.WeakReference;

/**
 * Interstitial singleton: InterstitialLoadTask, then the show, both on the main thread.
 */
public class InterstitialAdManager {

    static final String TAG = InterstitialAdManager.class.getName();

    private static final InterstitialAdManager instance = new InterstitialAdManager();

    // The game sets no interstitial listener.
    IInterstitialAdListener listener;

    /**
     * Held weakly so this singleton does not keep an activity from being collected.
     */
    WeakReference<Activity> activityRef;

    /**
     * Read by the show runnable; when it is false, that runnable logs and returns without showing
     * anything.
     */
    boolean loaded;

    /**
     * Created by the first show that passes the checks and reused after that.
     */
    private IAdPlugin plugin;

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void loadAndShow(final Activity activity, final String scene) {
        Log.d(TAG, "[call load and show interstitial ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new InterstitialLoadTask(this, activity));
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The load task above has reported a null activity or a failed load.
                if (activity == null || !loaded) {
                    Log.e(TAG, "[interstitial ad is not loaded] " + scene);
                    return;
                }
                if (plugin == null) {
                    plugin = new DefaultAdPlugin();
                }
                // The position id is fixed to "default"; each call builds a new interstitial and
                // shows it at once.
                plugin.getInterstitialAd(activity, "default").show(activity, scene);
            }
        });
    }
}
