/*
 * Plays a native video ad inside a media view that getAdView builds on first call, muted at the
 * start, once the video file is stored locally and the view is visible. Three tasks are posted
 * through HandlerUtils: a visibility check after 500 ms, a progress update after 1000 ms and an
 * exposure check after 200 ms. Each task has a scheduled flag, so it is posted only once until
 * cancelled. The video state (playing, paused or completed) decides whether pause tracking fires
 * and whether a loaded video may resume. Progress updates drive the quarter-point tracking, and
 * exposure is reported once. destroy cancels all three tasks and releases the player and views.
 */
package com.tencent.klevin.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.nativ.view.CustomVideoView;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.ads.nativ.view.VideoControllerView;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.HandlerUtils;
import com.tencent.klevin.utils.ScreenUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.klevin.utils.ViewVisibilityUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAd extends BaseNativeAd {
    static final String TAG = "KLEVINSDK_nativeAd";

    /**
     * videoState starts at 0, which matches none of these values. isVideoPaused is therefore
     * false, and resumeIfVisible does nothing, until onAdDownloaded or pauseVideo sets PAUSED.
     */
    static final int VIDEO_STATUS_PLAYING = 1;
    static final int VIDEO_STATUS_PAUSED = 2;
    static final int VIDEO_STATUS_COMPLETED = 3;

    int videoState;
    /**
     * Set by the player listener on the first prepare, so play-start tracking fires only once.
     */
    boolean playStarted;
    /**
     * Becomes true after the first playVideo. Later plays then report a resume, and pauseVideo may
     * report a pause.
     */
    private boolean hasPlayed;
    /**
     * Ensures onVideoCached fires at most once, whichever of handleAdLoaded or setVideoAdListener
     * happens last.
     */
    private boolean cachedNotified;
    String videoPath; // video file local path
    VideoAdListener videoAdListener;
    private int videoWidth;
    private int videoHeight;
    private String coverUrl;
    private CustomVideoView videoView;
    private NativeMediaView mediaView;
    VideoControllerView controllerView;
    /**
     * Kept so that a controller built after a failed load still shows the error.
     */
    private boolean loadFailed;
    private boolean exposureReported;

    /**
     * Each scheduled flag is true while its task is posted. The matching cancel method clears it,
     * which allows the task to be posted again.
     */
    private boolean visibilityCheckScheduled;
    boolean attached; // is attached to parent view
    private boolean progressScheduled;
    private boolean exposureScheduled;
    /**
     * A value of 0 means the one-second exposure window has not started.
     */
    private long visibleStartTime;
    /**
     * The screen size is read lazily on the first exposure check and reused after that.
     */
    private int[] screenSize;

    final Runnable visibilityCheckTask = new VisibilityCheckTask(this);
    final Runnable progressTask = new ProgressUpdateTask(this);
    final Runnable exposureTask = new ExposureCheckTask(this);

    public NativeVideoAd(Sspservice.SspResponse response, NativeAdRequest request, Sspservice.Ad ad, String localFilePath, JSONObject ext) {
        super(response, request, ad, localFilePath, ext);
        this.mediaMode = 1002;
        try {
            // Width and height default to 0 when absent. A non-object "cover" throws, which leaves
            // the size set but coverUrl null.
            if (ext != null && ext.has("video")) {
                JSONObject videoObj = ext.getJSONObject("video");
                this.videoWidth = videoObj.optInt("width");
                this.videoHeight = videoObj.optInt("height");
                if (videoObj.has("cover")) {
                    JSONObject coverObj = videoObj.getJSONObject("cover");
                    this.coverUrl = coverObj.optString("url");
                }
            }
            ARMLog.i(TAG, "native video ad title=" + title);
        } catch (JSONException e) {
            e.printStackTrace();
            ARMLog.e(TAG, "native video ad parse err: " + e.toString());
        }
    }

    void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    private void reportPlayProgress(int playPosition, int duration) {
        // The duration in ms divided by 4000 gives the quarter point in whole seconds. For
        // example, a duration of 30,000 gives q=7, h=14 and tq=21. A duration under 4000 ms makes
        // all three points 0, so all three events fire while playTime is 0.
        int q = duration / 4000; // quarter point, in seconds
        int h = q * 2; // half point, in seconds
        int tq = q * 3; // three-quarter point, in seconds
        int playTime = playPosition / 1000; // play seconds
        if (playTime == q) {
            TrackReporter.getInstance().reportTrackUrls(adBean.getPlay_track_urls(), "ad_apk_play_one_quarter", "{PLAY_EVENT_TYPE}");
        }
        if (playTime == h) {
            TrackReporter.getInstance().reportTrackUrls(adBean.getPlay_track_urls(), "ad_apk_play_one_half", "{PLAY_EVENT_TYPE}");
        }
        if (playTime == tq) {
            TrackReporter.getInstance().reportTrackUrls(adBean.getPlay_track_urls(), "ad_apk_play_three_quarter", "{PLAY_EVENT_TYPE}");
        }
    }

    private void initVideoView() {
        // Guarded by mediaView, so repeated getAdView calls return the same tree. After destroy
        // nulls mediaView, the tree is rebuilt.
        if (mediaView == null) {
            videoView = new CustomVideoView(KlevinManager.getInstance().getContext());
            videoView.setKeepScreenOn(true);
            // Called after videoView exists, so playback starts muted.
            setMute(true);
            videoView.setMediaPlayerListener(new NativeVideoListener(this));
            controllerView = new VideoControllerView(KlevinManager.getInstance().getContext());
            controllerView.setKeepScreenOn(true);
            controllerView.setCoverUrl(coverUrl);
            controllerView.resetState();
            // Shows the error at once if the load had already failed before the view was built.
            refreshControllerState();
            videoView.setVideoController(controllerView);
            mediaView = new NativeMediaView(KlevinManager.getInstance().getContext());
            mediaView.addView(videoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaView.addView(controllerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaView.setVideoSize(videoWidth, videoHeight);
            mediaView.setViewStatusListener(new VideoViewStatusListener(this));
        }
    }

    private void notifyVideoCached() {
        // Needs both a listener and a downloaded path, so the notification waits for whichever
        // arrives second.
        if (videoAdListener != null && !StringUtils.isEmpty(videoPath) && !cachedNotified) {
            cachedNotified = true;
            videoAdListener.onVideoCached(NativeVideoAd.this);
        }
    }

    private void refreshControllerState() {
        if (loadFailed && controllerView != null) {
            controllerView.showError();
        }
    }

    private void onAdDownloaded() {
        notifyVideoCached();
        // A completed video keeps its COMPLETED state. Otherwise PAUSED lets resumeIfVisible start
        // playback later.
        if (!isVideoCompleted()) {
            setVideoState(VIDEO_STATUS_PAUSED);
        }
        // If the view is visible, playback starts now. If it is attached but hidden, only the
        // checks are scheduled. If it is neither, nothing is scheduled here.
        if (this.isVisible()) {
            ARMLog.i(TAG, "native video ad visible after downloaded, title=" + title);
            playVideo();
            scheduleVisibilityCheck();
            scheduleExposureCheck();
        } else if (attached) {
            ARMLog.i(TAG, "native video ad attached after downloaded, title=" + title);
            scheduleVisibilityCheck();
            scheduleExposureCheck();
        }
    }

    /**
     * True only once playback finished.
     */
    private boolean isVideoCompleted() {
        return videoState == VIDEO_STATUS_COMPLETED;
    }

    private boolean isVideoPaused() {
        return videoState == VIDEO_STATUS_PAUSED;
    }

    private boolean isVisible() {
        // Uses a far lower ratio (0.001) than checkExposure's 0.9, so a barely visible view counts
        // as visible for play and pause.
        return ViewVisibilityUtils.isVisible(KlevinManager.getInstance().getContext(), videoView, 50, 0.001D, true);
    }

    final void pauseVideo() {
        // Any pause call stops progress updates, even when the view is missing.
        cancelProgressUpdate();
        if (videoView != null) {
            if (!isVideoCompleted()) {
                // Pause tracking fires only when leaving a non-paused state after at least one
                // play. A completed video keeps its state but is still paused.
                if (!isVideoPaused() && hasPlayed) {
                    TrackReporter.getInstance().reportTrackUrls(adBean.getPlay_track_urls(), "ad_apk_play_pause", "{PLAY_EVENT_TYPE}");
                }
                setVideoState(VIDEO_STATUS_PAUSED);
            }
            videoView.pause();
        }
    }

    private void playVideo() {
        if (videoView == null || StringUtils.isEmpty(videoPath)) {
            return;
        }
        setVideoState(VIDEO_STATUS_PLAYING);
        // The data source is set only when the path differs, so resuming the same file does not
        // set it again.
        if (!videoPath.equals(videoView.getVideoPath())) {
            videoView.setDataSource(videoPath);
        }
        videoView.play();

        // controllerView is created together with videoView in initVideoView, so it is non-null
        // here.
        controllerView.showControls();
        if (hasPlayed) {
            TrackReporter.getInstance().reportTrackUrls(adBean.getPlay_track_urls(), "ad_apk_play_resume", "{PLAY_EVENT_TYPE}");
        }
        hasPlayed = true;
        scheduleProgressUpdate();

        ARMLog.i(TAG, "native video ad play video, title=" + title);
    }

    // Exposure is reported once the playing video has stayed mostly visible and wide enough for a second.
    final void checkExposure() {
        // Once the exposure is reported, a further run only cancels the check.
        if (exposureReported) {
            cancelExposureCheck();
            return;
        }
        if (mediaView == null || videoView == null) {
            return;
        }
        if (screenSize == null) {
            screenSize = ScreenUtils.getScreenSize(KlevinManager.getInstance().getContext());
        }
        // The minimum width is a third of the shorter screen edge. For example, a 1080x2340 screen
        // needs a view at least 360 px wide.
        int minEdge = Math.min(screenSize[0], screenSize[1]);
        long now = System.currentTimeMillis();
        if (ViewVisibilityUtils.isVisible(KlevinManager.getInstance().getContext(), videoView, 50, 0.9D, true)
                && videoView.getWidth() >= minEdge / 3 && videoView.isPlaying()) {
            // The exposure fires on the first qualifying run at least 1000 ms after the window
            // opened. Any run that fails a condition resets the window to 0.
            if (visibleStartTime > 0 && now - visibleStartTime >= 1000) {
                reportExposure();
                exposureReported = true;
                cancelExposureCheck();
                return;
            }
            if (visibleStartTime <= 0) {
                visibleStartTime = System.currentTimeMillis();
            }
        } else {
            visibleStartTime = 0;
        }
    }

    final void pauseIfHidden() {
        if (!isVisible()) {
            pauseVideo();
        }
    }

    final void resumeIfVisible() {
        if (isVisible() && isVideoPaused()) {
            playVideo();
        }
    }

    final void scheduleExposureCheck() {
        // The flag prevents posting a second copy while one is pending.
        if (!exposureScheduled) {
            exposureScheduled = true;
            HandlerUtils.postDelayed(exposureTask, 200);
        }
    }

    private void scheduleProgressUpdate() {
        if (!progressScheduled) {
            progressScheduled = true;
            HandlerUtils.postDelayed(progressTask, 1000);
        }
    }

    final void scheduleVisibilityCheck() {
        if (!visibilityCheckScheduled) {
            visibilityCheckScheduled = true;
            HandlerUtils.postDelayed(visibilityCheckTask, 500);
        }
    }

    final void cancelExposureCheck() {
        HandlerUtils.removeCallbacks(exposureTask);
        exposureScheduled = false;
    }

    final void cancelProgressUpdate() {
        HandlerUtils.removeCallbacks(progressTask);
        progressScheduled = false;
    }

    final void cancelVisibilityCheck() {
        HandlerUtils.removeCallbacks(visibilityCheckTask);
        visibilityCheckScheduled = false;
    }

    final void updateProgress() {
        int pos = videoView.getCurrentPosition();
        int dur = videoView.getDuration();
        // A duration of 0 or less, meaning it is unknown, is skipped, which also avoids dividing
        // by zero. For example, pos 15,000 and dur 60,000 give progress 25.
        if (pos >= 0 && dur > 0) {
            int progress = pos * 100 / dur;
            controllerView.setProgress(progress);
            reportPlayProgress(pos, dur);
            if (videoAdListener != null) {
                videoAdListener.onProgressUpdate(pos, dur);
            }
        }
    }

    @Override
    public void handleAdLoadError(int errorCode, String errorMsg) {
        ARMLog.e(TAG, "handleAdLoadError err:" + errorCode + " msg:" + errorMsg);
        this.loadFailed = true;
        refreshControllerState();
    }

    @Override
    public void handleAdLoaded(String adFilePath) {
        // The path is accepted only if the file exists. Otherwise the ad is marked failed and the
        // controller shows the error.
        if (FileUtils.fileExists(adFilePath)) {
            videoPath = adFilePath;
            onAdDownloaded();
        } else {
            ARMLog.e(TAG, "handleAdLoaded file not exist, url: " + adFilePath);
            loadFailed = true;
            refreshControllerState();
        }
    }

    @Override
    public void reportSkip() {
        int playTime = 0;
        if (videoView != null) {
            // Play time is the current position in whole seconds, floored at 0. For example,
            // 12,500 ms gives "12".
            playTime = Math.max(videoView.getCurrentPosition() / 1000, 0);
        }
        String playDuration = playTime > 0 ? String.valueOf(playTime) : "0";
        // The four values replace the four macros in the same order.
        TrackReporter.getInstance().reportTrackUrls(adBean.getClose_track_urls(),
                Arrays.asList("1", "2", "0", playDuration),
                Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}", "{PLAY_DURATION}"));
    }

    @Override
    public void destroy() {
        // The tasks are cancelled before the player is released and the fields are nulled, so no
        // pending task reaches the cleared views.
        super.destroy();
        cancelVisibilityCheck();
        cancelProgressUpdate();
        cancelExposureCheck();
        this.videoAdListener = null;
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView = null;
        }
        videoPath = null;
    }

    @Override
    public View getAdView() {
        initVideoView();
        return this.mediaView;
    }

    @Override
    public int getAdViewHeight() {
        // Both sizes come from the ext "video" object and are 0 when it is absent.
        return videoHeight;
    }

    @Override
    public int getAdViewWidth() {
        return videoWidth;
    }

    @Override
    public boolean isMute() {
        // Reports muted before the view exists, which matches the mute that initVideoView applies.
        if (videoView == null) {
            return true;
        }
        return videoView.isMuted();
    }

    @Override
    public void setMute(boolean mute) {
        // Before the view is built, this call is ignored, and initVideoView mutes anyway.
        if (videoView != null) {
            if (mute) {
                videoView.mute();
            } else {
                videoView.unmute();
            }
        }
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        // Can fire onVideoCached immediately if the video is already downloaded.
        this.videoAdListener = videoAdListener;
        notifyVideoCached();
    }
}
