/*
 * Routes a material load result back to its ad. Success passes the stored file path to
 * handleAdLoaded and ignores the loaded object, and failure passes the code and message on.
 */
package com.tencent.klevin.nativead;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.listener.AdLoadListener;

// Per-ad listener of the material download; filePath is the local cache file.
class NativeAdLoadCallback implements AdLoadListener<NativeAd> {
    private final BaseNativeAd ad;
    private final String filePath;

    NativeAdLoadCallback(BaseNativeAd ad, String filePath) {
        this.ad = ad;
        this.filePath = filePath;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        ad.handleAdLoaded(filePath);
    }

    @Override
    public void onAdLoadError(int code, String msg) {
        ad.handleAdLoadError(code, msg);
    }
}
