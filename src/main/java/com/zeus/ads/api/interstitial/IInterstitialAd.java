/*
 * An interstitial shown directly over an activity for a named scene.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

public interface IInterstitialAd {
    void show(Activity activity, String scene);
}
