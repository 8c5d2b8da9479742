/*
 * show fills the given container and reports loaded and then shown straight away; hide only sets
 * the view to GONE, while destroy drops the listener and detaches the view. The view field holds
 * the last banner built, and hide, destroy and the X handler all act on it.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Test banner: a blue 320x50 dp block in the container; a tap is a click, X closes it.
 */
class TestBannerAd implements IBannerAd {
    private IBannerAdListener listener;
    private View view;

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity, final ViewGroup container, final String scene) {
        if (container == null) {
            if (listener != null) {
                // Reported with code 1303 and a message; with no listener the failure goes
                // unreported.
                listener.onAdError(1303, "banner container is null.");
            }
            return;
        }
        // The container is reused per activity, so an earlier banner is taken out first.
        container.removeAllViews();
        view = TestAdView.create(activity, "Banner", 0xFF1E5AA8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(AdPlatform.TEST, scene);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the view held in the field, which is the latest banner if show has been
                // called again.
                container.removeView(view);
                if (listener != null) {
                    listener.onAdClose(AdPlatform.TEST, scene);
                }
            }
        });
        // The size is fixed at 320x50 dp; at density 2 that is 640x100 pixels.
        container.addView(view, new ViewGroup.LayoutParams(TestAdView.dp(activity, 320), TestAdView.dp(activity, 50)));
        if (listener != null) {
            // Loaded and shown are reported together because the view is built in this call.
            listener.onAdLoaded();
            listener.onAdShow(AdPlatform.TEST, scene);
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        // Cleared first so that no event reaches the old listener after destroy.
        listener = null;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
