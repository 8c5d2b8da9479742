/*
 * What a platform's full-screen video ad offers: load with a callback, check readiness, show for a
 * scene, then destroy.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IFullScreenVideoAd {
    void destroy();

    void setAdListener(IFullScreenVideoAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene);
}
