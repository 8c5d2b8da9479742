/*
 * Works out an ad app's state once and passes it through AdDownloadStateObserver, so the same
 * package filter and UI-thread delivery apply as for live events.
 */
package com.tencent.klevin.nativead;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.DownloadState;
import com.tencent.klevin.download.TaskStatus;
import com.tencent.klevin.download.core.DownloadTask;
import com.tencent.klevin.utils.DownloadLauncher;

// Tells the ad's download listener the current state of its app: installed, or what the download store holds.
class AdDownloadTask implements Runnable {
    private final BaseNativeAd ad;

    AdDownloadTask(BaseNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        Context context = KlevinManager.getInstance().getContext();
        // With no adm the package is empty, and the observer then drops the result anyway.
        String pkg = ad.adBean.getAdm() == null ? "" : ad.adBean.getAdm().packageName;
        DownloadState state = DownloadState.NONE;
        int progress = 0;
        try {
            // Any installed package counts as INSTALLED at 100, whatever the store holds. A
            // NameNotFoundException means the app is not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            state = DownloadState.INSTALLED;
            progress = 100;
        } catch (PackageManager.NameNotFoundException e) {
            // If the store has no task for the package, the state stays NONE with progress 0.
            DownloadTask task = DownloadLauncher.getStore(context).findByPackageName(pkg);
            if (task != null) {
                progress = task.getProgress();
                // Any status other than COMPLETE or FAILED is reported as PROGRESS, together with
                // the task's own progress value.
                state = task.getStatus() == TaskStatus.COMPLETE ? DownloadState.COMPLETE
                        : task.getStatus() == TaskStatus.FAILED ? DownloadState.FAILED : DownloadState.PROGRESS;
            }
        }
        new AdDownloadStateObserver(ad).onStateChanged(pkg, state, progress);
    }
}
