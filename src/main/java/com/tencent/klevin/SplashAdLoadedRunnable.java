/*
 * Passes a splash ad's SplashAdData to AdLoadedRunnable as the result for the load listener.
 */
package com.tencent.klevin;

import com.tencent.klevin.adcore.model.SplashAdData;
import com.tencent.klevin.listener.AdLoadListener;

class SplashAdLoadedRunnable extends AdLoadedRunnable {
    SplashAdLoadedRunnable(KlevinManager km, AdLoadListener<?> listener, SplashAdData data) {
        super(listener, data);
    }
}
