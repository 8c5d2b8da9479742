package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.api.ZeusPlatform;

import java.lang.ref.WeakReference;

/**
 * Full-screen video singleton; the load and show tasks run on the main thread in that order.
 */
public class FullScreenVideoAdManager {

    static final String TAG = FullScreenVideoAdManager.class.getName();

    private static final FullScreenVideoAdManager instance = new FullScreenVideoAdManager();

    // The game sets no full-screen listener, so the ads shown get none either.
    IFullScreenVideoAdListener listener;

    IFullScreenVideoAdListener fullScreenListener;

    /**
     * Held weakly so the singleton does not keep a finished activity alive.
     */
    WeakReference<Activity> activityRef;

    boolean loaded;

    String scene;

    IAdPlugin plugin;

    IFullScreenVideoAd fullScreenVideoAd;

    public static FullScreenVideoAdManager getInstance() {
        return instance;
    }

    public void loadAndShow(Activity activity, String scene) {
        Log.d(TAG, "[call load and show fullscreen video ad] " + scene);
        // The load task is posted first, then the show task. The show task relies on the load task
        // having already run.
        ZeusPlatform.getInstance().runOnMainThread(new FullScreenVideoLoadTask(this, activity));
        ZeusPlatform.getInstance().runOnMainThread(new FullScreenVideoShowTask(this, activity, scene));
    }
}
