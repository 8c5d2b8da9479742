package com.zeus.ads.api.impl;

import com.zeus.ads.api.video.VideoCallbackListener;

/**
 * Video events of a test full-screen ad: only an error has an ad event to go to.
 */
class FullScreenVideoAdCallback implements VideoCallbackListener {

    final TestFullScreenVideoAd ad;

    FullScreenVideoAdCallback(TestFullScreenVideoAd ad) {
        this.ad = ad;
    }

    /**
     * Start, finish, close and click have no full-screen event to map to, so they are ignored.
     */
    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayFinish() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onPlayError(int code, String msg) {
        // With no listener the error is dropped.
        if (ad.listener != null) {
            ad.listener.onAdError(code, msg);
        }
    }
}
