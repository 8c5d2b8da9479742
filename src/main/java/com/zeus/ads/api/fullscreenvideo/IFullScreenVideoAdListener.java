/*
 * Callbacks of a full-screen video ad: an error with code and message, a successful load, and a
 * show.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IFullScreenVideoAdListener {
    void onAdError(int code, String msg);

    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String scene);
}
