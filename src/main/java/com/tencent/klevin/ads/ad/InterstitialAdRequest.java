/*
 * Ad request whose type is always INTERSTITIAL_AD; the placement id and count pass unchanged to
 * AdRequest.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.adcore.model.AdType;

public class InterstitialAdRequest extends AdRequest {
    public InterstitialAdRequest(long posId, int adCount) {
        super(posId, adCount);
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL_AD;
    }
}
