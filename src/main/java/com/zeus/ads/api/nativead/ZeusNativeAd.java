/*
 * A singleton that forwards isReady, load, positioned show and hide to the NativeAdManager
 * instance it takes when first created; it exposes no listener, no container show and no destroy.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;

import com.zeus.ads.api.impl.NativeAdManager;

/**
 * Native ad facade for the game; the work is done by NativeAdManager.
 */
public class ZeusNativeAd {
    private static final ZeusNativeAd instance = new ZeusNativeAd();
    /**
     * Bound once, when the singleton is created; every call goes to that same manager.
     */
    private final IZeusNativeAd impl = NativeAdManager.getInstance();

    public static ZeusNativeAd getInstance() {
        return instance;
    }

    public boolean isReady() {
        return impl.isReady();
    }

    public void load(Activity activity) {
        impl.load(activity);
    }

    public void show(Activity activity, String scene, int posX, int posY, int width, int height) {
        impl.show(activity, scene, posX, posY, width, height);
    }

    public void hide() {
        impl.hide();
    }
}
