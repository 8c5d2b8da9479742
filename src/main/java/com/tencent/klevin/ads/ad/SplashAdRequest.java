/*
 * Ad request whose type is always SPLASH_AD; the placement id and count pass unchanged to
 * AdRequest.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.adcore.model.AdType;

public class SplashAdRequest extends AdRequest {
    public SplashAdRequest(long posId, int adCount) {
        super(posId, adCount);
    }

    @Override
    public AdType getAdType() {
        return AdType.SPLASH_AD;
    }
}
