/*
 * Native ad operations behind the game facade; show and loadAndShow each come in two forms, taking
 * either a ready container view or position and size numbers for placing one.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

public interface IZeusNativeAd {
    void setAdListener(INativeAdListener listener);

    void load(Activity activity);

    void show(Activity activity, ViewGroup container, String scene);

    void show(Activity activity, String scene, int posX, int posY, int width, int height);

    void loadAndShow(Activity activity, ViewGroup container, String scene);

    void loadAndShow(Activity activity, String scene, int posX, int posY, int width, int height);

    boolean isReady();

    void hide();

    void destroy();
}
