/*
 * Turns player events from the video view into tracking reports and VideoAdListener callbacks.
 * Start tracking fires only on the first prepare, through the ad's playStarted flag. Completion
 * marks the ad COMPLETED, stops progress updates, fills the controller to 100 and reports
 * completion. The listener is read at event time and skipped when null, as it is after destroy.
 */
package com.tencent.klevin.nativead;

import com.tencent.klevin.ads.nativ.view.VideoPlayer;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;

class NativeVideoListener implements VideoPlayer.MediaPlayerListener {
    final NativeVideoAd videoAd;

    NativeVideoListener(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onVideoPaused() {
        if (videoAd.videoAdListener != null) {
            videoAd.videoAdListener.onVideoPaused(videoAd);
        }
    }

    @Override
    public void onVideoPrepared() {
        if (!videoAd.playStarted) {
            videoAd.playStarted = true;
            TrackReporter.getInstance().reportTrackUrls(videoAd.adBean.getPlay_track_urls(), "ad_apk_play_start", "{PLAY_EVENT_TYPE}");
        }
        if (videoAd.videoAdListener != null) {
            videoAd.videoAdListener.onVideoLoad(videoAd);
        }
    }

    @Override
    public void onVideoBuffering() {

    }

    @Override
    public void onVideoComplete() {
        // The COMPLETED state stops pauseVideo from reporting a pause or overwriting the state,
        // and stops onAdDownloaded from resetting it to PAUSED.
        videoAd.setVideoState(NativeVideoAd.VIDEO_STATUS_COMPLETED);
        videoAd.cancelProgressUpdate();
        // The controller is built alongside the video view this listener is attached to, so it is
        // set by the time playback completes.
        videoAd.controllerView.setProgress(100);
        videoAd.controllerView.showCompleted();
        TrackReporter.getInstance().reportTrackUrls(videoAd.adBean.getPlay_track_urls(), "ad_apk_play_complete", "{PLAY_EVENT_TYPE}");
        if (videoAd.videoAdListener != null) {
            videoAd.videoAdListener.onVideoComplete(videoAd);
        }
    }

    @Override
    public void onVideoError(int what, int extra) {
        ARMLog.e(NativeVideoAd.TAG, "native video ad play error, title=" + videoAd.title + " what=" + what + " extra=" + extra);
        if (videoAd.videoAdListener != null) {
            videoAd.videoAdListener.onVideoError(what, extra);
        }
    }

    @Override
    public void onVideoStarted() {
        if (videoAd.videoAdListener != null) {
            videoAd.videoAdListener.onVideoStartPlay(videoAd);
        }
    }
}
