/*
 * Reward ad type whose load listener hears when the ad has loaded and also when its material is
 * cached.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.adcore.model.RewardAdData;
import com.tencent.klevin.listener.AdLoadListener;

public class RewardAd {
    public interface RewardAdLoadListener extends AdLoadListener<RewardAd> {
        void onAdCached(RewardAdData data);
    }
}
