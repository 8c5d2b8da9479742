/*
 * Updates a video ad's progress, then posts the ad's progressTask again after 1000 ms, which gives
 * a repeating one-second loop.
 */
package com.tencent.klevin.nativead;

import com.tencent.klevin.utils.HandlerUtils;

class ProgressUpdateTask implements Runnable {
    private final NativeVideoAd ad;

    ProgressUpdateTask(NativeVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.updateProgress();
        HandlerUtils.postDelayed(ad.progressTask, 1000);
    }
}
