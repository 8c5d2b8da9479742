package com.zeus.ads.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner from one ad plugin, placed into a given container view.
 */
public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    /**
     * The container is null when the banner window could not be added.
     */
    void show(Activity activity, ViewGroup container, String scene);

    void hide();

    void destroy();
}
