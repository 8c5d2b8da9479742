/*
 * Callback passed to IRewardVideoAd.load to report a finished load.
 */
package com.zeus.ads.api.plugin;

public interface OnAdLoadListener {
    void onAdLoaded();
}
