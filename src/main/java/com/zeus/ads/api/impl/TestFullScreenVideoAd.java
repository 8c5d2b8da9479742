/*
 * Test full-screen video ad that reports itself ready, finishes loading at once, and plays a video
 * in ZeusRewardVideoActivity. It registers a player callback under a per-instance id on
 * construction and removes it in destroy. show builds the video data with that id and fires
 * onAdShow after starting the activity.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.video.VideoPlayerCallbacks;

import java.io.File;

public class TestFullScreenVideoAd implements IFullScreenVideoAd {

    private final String adId;

    IFullScreenVideoAdListener listener;

    String scene;

    public TestFullScreenVideoAd(Activity activity,String posId) {
        // The key is this instance's toString rather than the posId argument; destroy removes the
        // same key.
        this.adId = toString();
        VideoPlayerCallbacks.addCallback(this.adId, new FullScreenVideoAdCallback(this));
    }

    @Override
    public void destroy() {
        listener = null;
        VideoPlayerCallbacks.removeCallback(adId);
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        this.scene = scene;
    }

    @Override
    public boolean isReady() {
        // Always ready, since this ad never fetches anything.
        return true;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Calls onAdLoaded synchronously, inside this call.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        this.scene = scene;
        // The title and description fields use fixed placeholder text.
        VideoAdData data = new VideoAdData();
        data.setPackageName(activity.getPackageName());
        data.setGameName("测试测试");
        data.setTitle("测试测试");
        data.setDesc("广告广告广告广告");
        // The video id is the same key the callback was registered under in the constructor.
        data.setVideoId(adId);
        final String videoPath = VideoPlayerCallbacks.getVideoCachePath(activity.getApplicationContext());
        // A cached file is used only when its path is non-empty and the file exists; otherwise a
        // fixed remote URL is used.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            data.setVideoUrl("http://doc.videohost.example/sdk/download/video.mp4");
        } else {
            data.setVideoUrl(videoPath);
        }
        // Skippable, unlike the reward test ad, which sets this false.
        data.setCanSkip(true);
        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class);
        intent.putExtra("video_data", data);
        activity.startActivity(intent);
        // onAdShow is sent right after startActivity returns, before the player activity is on
        // screen.
        if (listener != null) {
            listener.onAdShow(AdPlatform.TEST, this.scene);
        }
    }
}
