/*
 * A native ad drawn into a container the caller supplies, with a listener, hide and destroy.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

public interface INativeAd {
    void setAdListener(INativeAdListener listener);

    void show(Activity activity, ViewGroup container, String scene);

    void hide();

    void destroy();
}
