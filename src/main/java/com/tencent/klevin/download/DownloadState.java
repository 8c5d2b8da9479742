/*
 * Download lifecycle states; InstallBroadcastReceiver sends INSTALLED with progress 100.
 */
package com.tencent.klevin.download;

public enum DownloadState {
    NONE, PROGRESS, PAUSE, FAILED, COMPLETE, INSTALLED
}
