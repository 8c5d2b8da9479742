/*
 * Forwards download state changes to one native ad. Events for other package names are dropped,
 * the ad's state field is set on the calling thread, and the ad's download listener is called
 * later on the UI thread.
 */
package com.tencent.klevin.nativead;

import com.tencent.klevin.download.DownloadState;
import com.tencent.klevin.download.DownloadStateListener;
import com.tencent.klevin.utils.MainThreadUtils;

class AdDownloadStateObserver implements DownloadStateListener {
    private final BaseNativeAd ad;

    AdDownloadStateObserver(BaseNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void onStateChanged(String pkgName, final DownloadState state, final int progress) {
        // An ad with no adm matches no package, so every event for it is ignored.
        if (ad.adBean.getAdm() == null || !ad.adBean.getAdm().packageName.equals(pkgName)) {
            return;
        }
        ad.downloadState = state;
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so a listener cleared before
                // then is skipped.
                if (ad.downloadListener != null) {
                    ad.downloadListener.onDownloadStateChanged(state, progress);
                }
            }
        });
    }
}
