/*
 * Wraps a reward ad with its data and load listener, and posts the listener's loaded and cached
 * callbacks to the UI thread. setLoadListener must come before either notify call, because a null
 * listener would throw on the UI thread.
 */
package com.tencent.klevin.adcore.model;

import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.MainThreadUtils;

// The reward ad handed to the app: told loaded on the response, cached once the material is stored.
public class RewardAdResponse extends RewardAd {
    private RewardAdData adData;
    private RewardAd.RewardAdLoadListener listener;

    public void setAdData(RewardAdData adData) {
        this.adData = adData;
    }

    public void setLoadListener(RewardAd.RewardAdLoadListener listener) {
        this.listener = listener;
    }

    public void notifyLoaded(Sspservice.SspResponse response) {
        // The listener is captured now, so a later setLoadListener does not redirect a callback
        // that is already queued.
        final RewardAd.RewardAdLoadListener l = listener;
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                l.onAdLoaded(RewardAdResponse.this);
            }
        });
    }

    public void notifyCached(Sspservice.SspResponse response) {
        final RewardAd.RewardAdLoadListener l = listener;
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adData is read when the runnable runs, not when notifyCached is called, so
                // setAdData must happen before the UI thread reaches this line.
                l.onAdCached(adData);
            }
        });
    }
}
