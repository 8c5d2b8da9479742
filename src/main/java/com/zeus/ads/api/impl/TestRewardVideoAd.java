/*
 * Test reward video ad that is always ready, loads immediately, and plays a non-skippable video in
 * ZeusRewardVideoActivity. A per-instance id links the video data to the RewardVideoAdCallback
 * that is registered at construction and removed in destroy. show starts the player activity,
 * reports onAdShow and clears the rewarded flag.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.video.VideoPlayerCallbacks;

import java.io.File;

public class TestRewardVideoAd implements IRewardVideoAd {

    private final String adId;

    IRewardVideoAdListener listener;

    /**
     * This class only ever sets it to false, at the end of each show.
     */
    boolean rewarded;

    String scene;

    public TestRewardVideoAd(Activity activity, String posId) {
        // The id comes from this object's toString, not from the posId argument, so each instance
        // has its own callback key.
        this.adId = toString();
        VideoPlayerCallbacks.addCallback(this.adId, new RewardVideoAdCallback(this));
    }

    @Override
    public void destroy() {
        listener = null;
        VideoPlayerCallbacks.removeCallback(adId);
    }

    @Override
    public boolean isReady() {
        // Always reports ready; nothing is fetched.
        return true;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // The load listener is called straight away, inside this call.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        this.scene = scene;
    }

    @Override
    public void show(Activity activity, String scene) {
        this.scene = scene;
        // Title and description are fixed placeholder text.
        VideoAdData data = new VideoAdData();
        data.setPackageName(activity.getPackageName());
        data.setGameName("测试测试");
        data.setTitle("测试测试");
        data.setDesc("广告广告广告广告");
        // This id matches the key the callback was registered under, which ties playback events to
        // this instance.
        data.setVideoId(adId);
        final String videoPath = VideoPlayerCallbacks.getVideoCachePath(activity.getApplicationContext());
        // A cached video is used only if its path is non-empty and the file exists; otherwise the
        // fixed remote URL is used.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            data.setVideoUrl("http://doc.videohost.example/sdk/download/video.mp4");
        } else {
            data.setVideoUrl(videoPath);
        }
        // Not skippable, unlike the full-screen test ad.
        data.setCanSkip(false);
        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class);
        intent.putExtra("video_data", data);
        activity.startActivity(intent);
        // Fired right after startActivity returns, so it comes before the player is visible.
        if (listener != null) {
            listener.onAdShow(AdPlatform.TEST, this.scene);
        }
        // Cleared after the activity has been started, so each show begins with no reward
        // recorded.
        rewarded = false;
    }
}
