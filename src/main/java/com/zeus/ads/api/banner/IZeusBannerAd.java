/*
 * Banner operations the game facade delegates to; show takes a gravity instead of a container
 * view.
 */
package com.zeus.ads.api.banner;

import android.app.Activity;

public interface IZeusBannerAd {
    void hide();

    void destroy();

    void setAdListener(IBannerAdListener listener);

    void show(Activity activity, BannerGravity gravity, String scene);
}
