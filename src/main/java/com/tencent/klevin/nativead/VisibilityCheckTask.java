/*
 * Runs one visibility check that pauses or resumes the video. It schedules the next check only
 * while the view is attached, so the loop ends after detach.
 */
package com.tencent.klevin.nativead;

class VisibilityCheckTask implements Runnable {
    private final NativeVideoAd ad;

    VisibilityCheckTask(NativeVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.cancelVisibilityCheck();
        ad.pauseIfHidden();
        ad.resumeIfVisible();
        if (ad.attached) {
            ad.scheduleVisibilityCheck();
        }
    }
}
