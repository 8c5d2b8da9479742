/*
 * Delivers interstitial ad data through AdLoadedRunnable's listener call and adds nothing of its
 * own.
 */
package com.tencent.klevin;

import com.tencent.klevin.adcore.model.InterstitialAdData;
import com.tencent.klevin.listener.AdLoadListener;

class InterstitialAdLoadedRunnable extends AdLoadedRunnable {
    InterstitialAdLoadedRunnable(KlevinManager km, AdLoadListener<?> listener, InterstitialAdData data) {
        super(listener, data);
    }
}
