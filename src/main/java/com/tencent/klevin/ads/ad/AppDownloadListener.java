/*
 * Callback through which a native ad reports an app download's state and progress.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.download.DownloadState;

public interface AppDownloadListener {
    void onDownloadStateChanged(DownloadState state, int progress);
}
