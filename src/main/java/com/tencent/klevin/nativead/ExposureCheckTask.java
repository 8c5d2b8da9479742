/*
 * Runs one exposure check for a video ad after cancelling and rescheduling its pending check.
 */
package com.tencent.klevin.nativead;

class ExposureCheckTask implements Runnable {
    private final NativeVideoAd ad;

    ExposureCheckTask(NativeVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.cancelExposureCheck();
        ad.scheduleExposureCheck();
        ad.checkExposure();
    }
}
