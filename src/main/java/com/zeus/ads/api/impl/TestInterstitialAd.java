/*
 * Each call shows a new dialog; the word has no click handler and the scene goes unused, so no
 * event reaches any listener.
 */
package com.zeus.ads.api.impl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zeus.ads.api.interstitial.IInterstitialAd;

/**
 * Test interstitial: an orange 300x250 dp block in a dialog over the game; X closes it.
 */
class TestInterstitialAd implements IInterstitialAd {

    @Override
    public void show(Activity activity, String scene) {
        final Dialog dialog = new Dialog(activity);
        // This must come before setContentView, because Android throws when a window feature is
        // requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(TestAdView.create(activity, "Interstitial", 0xFFD2691E, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }), new LayoutParams(TestAdView.dp(activity, 300), TestAdView.dp(activity, 250)));
        dialog.show();
    }
}
