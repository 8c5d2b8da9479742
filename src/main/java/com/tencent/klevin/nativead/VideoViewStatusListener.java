/*
 * Ties a video ad's checks to its media view. Attaching sets the flag and schedules visibility and
 * exposure checks, detaching clears it, pauses the video and cancels both, and a visibility change
 * decides again between pause and resume.
 */
package com.tencent.klevin.nativead;

import com.tencent.klevin.ads.nativ.view.NativeMediaView;

class VideoViewStatusListener implements NativeMediaView.ViewStatusListener {
    private final NativeVideoAd ad;

    VideoViewStatusListener(NativeVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAttached() {
        ad.attached = true;
        ad.scheduleVisibilityCheck();
        ad.scheduleExposureCheck();
    }

    @Override
    public void onDetached() {
        ad.attached = false;
        ad.pauseVideo();
        ad.cancelVisibilityCheck();
        ad.cancelExposureCheck();
    }

    @Override
    public void onVisibilityChanged() {
        ad.pauseIfHidden();
        ad.resumeIfVisible();
    }
}
