/*
 * Builds download tasks for a store: restore gives a builder for a saved task id and URL, and
 * create makes a new task from a request.
 */
package com.tencent.klevin.download.core;

import android.content.Context;

import com.tencent.klevin.download.DownloadRequest;
import com.tencent.klevin.download.store.DownloadStore;

public interface TaskFactory {
    DownloadTask.Builder restore(DownloadStore store, int taskId, String url);

    DownloadTask create(Context context, DownloadStore store, int taskId, DownloadRequest request);
}
