/*
 * Singleton for native ads. Each public call is turned into a task posted to the main thread. Two
 * show tasks share the loaded check and the plugin lookup in showNativeAd. One places the ad in a
 * caller's container, and the other places it in a cached FrameLayout at a given position and
 * size. The loaded flag set by NativeAdLoadTask gates showing.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.api.ZeusPlatform;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeAdManager implements IZeusNativeAd {

    static final String TAG = "com.zeus.ads.api.a.I";

    /**
     * Latest ad object from the plugin, replaced on every successful showNativeAd.
     */
    INativeAd nativeAdImpl;

    WeakReference<Activity> activityRef;

    String scene;

    /**
     * Set by the load task; showNativeAd refuses to show while it is false.
     */
    boolean loaded;

    IAdPlugin plugin;

    INativeAdListener listener;

    /**
     * Given to each plugin ad so that ad events pass through this manager first.
     */
    private INativeAdListener nativeListener = new NativeAdListener(this);

    /**
     * Keyed by activity hashCode; the position task clears it before adding a new entry, so that
     * task leaves at most one container in it.
     */
    Map<Integer, ViewGroup> containers = new HashMap<Integer, ViewGroup>(1);

    private static volatile NativeAdManager instance;

    private static final Object lock = new Object();

    private NativeAdManager() {
    }

    /**
     * Double-checked lazy creation; the field is volatile, so no thread sees a half-built manager.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        Log.d(TAG, "[native ad setAdListener] " + listener);
        this.listener = listener;
    }

    @Override
    public void load(Activity activity) {
        Log.d(TAG, "[load native ad] ");
        ZeusPlatform.getInstance().runOnMainThread(new NativeAdLoadTask(this, activity));
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        Log.d(TAG, "[call show native ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new NativeAdShowInContainerTask(this, activity, container, scene));
    }

    @Override
    public void show(Activity activity, String scene, int posX, int posY, int width, int height) {
        Log.d(TAG, "[call show native ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new NativeAdShowAtPositionTask(this, activity, scene, posX, posY, width, height));
    }

    /**
     * Called from both show tasks on the main thread. It checks the loaded flag, creates the
     * plugin lazily and gets a new "default" native ad to show in the given container.
     */
    void showNativeAd(Activity activity, ViewGroup container, String scene) {
        if (!loaded) {
            if (listener != null) {
                listener.onAdError(1602, "native ad is not loaded.");
            }
            Log.e(TAG, "[native ad is not loaded] please load ad first before show ad.");
            return;
        }
        if (plugin == null) {
            plugin = new DefaultAdPlugin();
        }
        nativeAdImpl = plugin.getNativeAd(activity, "default");
        nativeAdImpl.setAdListener(nativeListener);
        nativeAdImpl.show(activity, container, scene);
    }

    @Override
    public void loadAndShow(Activity activity, ViewGroup container, String scene) {
        load(activity);
        show(activity, container, scene);
    }

    @Override
    public void loadAndShow(Activity activity, String scene, int posX, int posY, int width, int height) {
        load(activity);
        show(activity, scene, posX, posY, width, height);
    }

    @Override
    public boolean isReady() {
        loaded = true;
        Log.d(TAG, "[native ad isReady] " + loaded);
        return loaded;
    }

    @Override
    public void hide() {
        Log.d(TAG, "[native ad hide] ");
        ZeusPlatform.getInstance().runOnMainThread(new NativeAdHideTask(this));
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[native ad destroy] ");
        ZeusPlatform.getInstance().runOnMainThread(new NativeAdDestroyTask(this));
    }
}
