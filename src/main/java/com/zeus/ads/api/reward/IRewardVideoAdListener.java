/*
 * Events of a reward video ad; show, click and close carry the platform and scene, and errors
 * carry a code and message.
 */
package com.zeus.ads.api.reward;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IRewardVideoAdListener {
    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdLoaded();

    void onVideoPlayStart();

    void onVideoPlayFinish();

    void onAdReward();

    void onAdClose(AdPlatform adPlatform, String scene);

    void onAdRewardFailed();
}
