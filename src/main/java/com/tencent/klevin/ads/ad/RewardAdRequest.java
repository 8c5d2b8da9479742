/*
 * Ad request whose type is always REWARD_AD; the placement id and count pass unchanged to
 * AdRequest.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.adcore.model.AdType;

public class RewardAdRequest extends AdRequest {
    public RewardAdRequest(long posId, int adCount) {
        super(posId, adCount);
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARD_AD;
    }
}
