/*
 * Hands a loaded list of native ads to AdLoadedRunnable, so the load listener receives them as a
 * List of NativeAd.
 */
package com.tencent.klevin;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.nativead.BaseNativeAd;

import java.util.ArrayList;
import java.util.List;

class NativeAdListLoadedRunnable extends AdLoadedRunnable {
    NativeAdListLoadedRunnable(KlevinManager km, AdLoadListener<?> listener, List<BaseNativeAd> ads) {
        // The new ArrayList copies the elements, so later changes to the caller's list do not
        // reach the listener.
        super(listener, new ArrayList<NativeAd>(ads));
    }
}
