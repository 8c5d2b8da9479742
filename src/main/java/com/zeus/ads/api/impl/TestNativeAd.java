package com.zeus.ads.api.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;

/**
 * Test native ad: a green block filling the container it is shown in.
 */
class TestNativeAd implements INativeAd {
    private ViewGroup container;

    @Override
    public void setAdListener(INativeAdListener listener) {
        // the test ad has no event to report: loading is reported by NativeAdLoadTask
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        // Kept so that hide and destroy act on the last container this ad was shown in.
        this.container = container;
        // Clears what the container held before, so a second show does not stack views.
        container.removeAllViews();
        container.addView(TestAdView.create(activity, "Native", 0xFF2E8B57, null, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The position task adds its container hidden; showing the ad makes it visible.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (container != null) {
            // Hide only hides the container. Destroy empties it but leaves it in place.
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
