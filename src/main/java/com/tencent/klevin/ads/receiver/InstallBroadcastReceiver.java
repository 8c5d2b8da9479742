/*
 * On each package-added broadcast, fires the install tracking URLs stored for that package and
 * tells download observers that the package is INSTALLED at 100.
 */
package com.tencent.klevin.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.download.DownloadState;
import com.tencent.klevin.download.DownloadStateManager;
import com.tencent.klevin.utils.EventTracker;
import com.tencent.klevin.utils.TrackUrlStore;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and intents with no data URI, are ignored, because the package name comes
        // from that URI.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        EventTracker.getInstance().track(TrackUrlStore.getInstallTrackUrls(context, pkg), "ad_apk_install_complete", "{INSTALL_EVENT_TYPE}");
        DownloadStateManager.getInstance().notifyState(pkg, DownloadState.INSTALLED, 100);
    }
}
