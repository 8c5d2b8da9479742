/*
 * Contract for one reward video ad: loading, readiness, listener and scene setup, showing and
 * destroy.
 */
package com.zeus.ads.api.reward;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IRewardVideoAd {
    void destroy();

    boolean isReady();

    void load(OnAdLoadListener listener);

    void setAdListener(IRewardVideoAdListener listener);

    void setAdScene(String scene);

    void show(Activity activity, String scene);
}
