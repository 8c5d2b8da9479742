package com.tencent.klevin;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.listener.AdLoadListener;

// Tells a native ad's own download listener that its material is cached; the app's list listener is not told again.
class NativeAdCachedRunnable extends AdLoadedRunnable {
    NativeAdCachedRunnable(KlevinManager km, AdLoadListener<?> listener) {
        // A native list listener is swapped for null, and no data is passed on.
        super(listener instanceof NativeAd.NativeAdLoadListener ? null : listener, null);
    }
}
