/*
 * Handles a click on a registered interaction view by reporting the click tracking URLs and a
 * click event, then running the ad's download-or-launch logic with the stored activity. The
 * interaction listener is read at click time, so the callback is skipped once destroy has cleared
 * it.
 */
package com.tencent.klevin.nativead;

import android.app.Activity;
import android.view.View;

import com.tencent.klevin.sdk.report.EventReporter;
import com.tencent.klevin.utils.TrackReporter;

class NativeClickListener implements View.OnClickListener {

    final BaseNativeAd adBase;
    final Activity activity;

    NativeClickListener(BaseNativeAd adBase, Activity activity) {
        this.adBase = adBase;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrackReporter.getInstance().reportTrackUrls(this.adBase.adBean.getClick_track_urls(), "ad_click", "{CLICK_EVENT_TYPE}");
        EventReporter.report("NativeAD", adBase.adBean.getRequestId(), "click_ad", 0, "", "", 0, "", "success", adBase.position, 0);
        this.adBase.handleDownloadClick(activity);
        if (adBase.interactionListener != null) {
            adBase.interactionListener.onAdClick(adBase, v);
        }
    }
}
