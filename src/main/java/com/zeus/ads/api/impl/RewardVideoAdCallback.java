/*
 * Each callback reads ad.listener once into a local, so it uses a single listener throughout. With
 * no listener every event is dropped, and the rewarded flag is left unchanged.
 */
package com.zeus.ads.api.impl;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.video.VideoCallbackListener;

/**
 * Turns the video events of a test reward ad into ad events: the reward is granted once, when the
 * video finishes; a close before that is a failed reward.
 */
class RewardVideoAdCallback implements VideoCallbackListener {

    final TestRewardVideoAd ad;

    RewardVideoAdCallback(TestRewardVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onPlayStart() {
        IRewardVideoAdListener listener = ad.listener;
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    @Override
    public void onPlayFinish() {
        IRewardVideoAdListener listener = ad.listener;
        if (listener != null) {
            listener.onVideoPlayFinish();
            // The rewarded flag stops a second reward if the finish event fires again; for
            // example, two finish events still give one onAdReward.
            if (!ad.rewarded) {
                ad.rewarded = true;
                listener.onAdReward();
            }
        }
    }

    @Override
    public void onClose() {
        IRewardVideoAdListener listener = ad.listener;
        if (listener != null) {
            // The failed reward is reported before the close, so the listener knows the outcome by
            // the time the close arrives.
            if (!ad.rewarded) {
                listener.onAdRewardFailed();
            }
            // The platform is always TEST, and the scene comes from the ad, not from the video
            // player.
            listener.onAdClose(AdPlatform.TEST, ad.scene);
        }
    }

    @Override
    public void onClick() {
        IRewardVideoAdListener listener = ad.listener;
        if (listener != null) {
            listener.onAdClick(AdPlatform.TEST, ad.scene);
        }
    }

    @Override
    public void onPlayError(int code, String msg) {
        IRewardVideoAdListener listener = ad.listener;
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }
}
