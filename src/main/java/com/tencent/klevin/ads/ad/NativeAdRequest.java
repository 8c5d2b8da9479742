/*
 * Ad request whose type is always NATIVE_AD; the placement id and count pass unchanged to
 * AdRequest.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.adcore.model.AdType;

public class NativeAdRequest extends AdRequest {
    public NativeAdRequest(long posId, int adCount) {
        super(posId, adCount);
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE_AD;
    }
}
