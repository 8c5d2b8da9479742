/*
 * Native ad load outcome: a failure with code and message, or success.
 */
package com.zeus.ads.api.nativead;

public interface INativeAdListener {
    void onAdError(int code, String msg);

    void onAdLoaded();
}
