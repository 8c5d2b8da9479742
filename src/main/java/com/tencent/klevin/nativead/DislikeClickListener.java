/*
 * Handles a click on an ad's dislike view. The skip is reported first, then the dislike listener,
 * if one is set, gets the ad and the clicked view.
 */
package com.tencent.klevin.nativead;

import android.view.View;

import com.tencent.klevin.ads.ad.NativeAd;

class DislikeClickListener implements View.OnClickListener {
    private final BaseNativeAd ad;
    private final NativeAd.AdDislikeListener listener;

    DislikeClickListener(BaseNativeAd ad, NativeAd.AdDislikeListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ad.reportSkip();
        if (listener != null) {
            listener.onAdDislike(ad, v);
        }
    }
}
