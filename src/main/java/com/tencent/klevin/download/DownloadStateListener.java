/*
 * Receives a package's download state and progress from DownloadStateManager.notifyState.
 */
package com.tencent.klevin.download;

public interface DownloadStateListener {
    void onStateChanged(String pkgName, DownloadState state, int progress);
}
