/*
 * Load outcome of an interstitial: an error code with a message, or success.
 */
package com.zeus.ads.api.interstitial;

public interface IInterstitialAdListener {
    void onAdError(int code, String msg);

    void onAdLoaded();
}
