/*
 * Lets a listener wrap a download task of a given type in another task.
 */
package com.tencent.klevin.download.listener;

import com.tencent.klevin.download.TaskType;
import com.tencent.klevin.download.core.DownloadTask;

public interface TaskListener {
    DownloadTask wrap(TaskType type, DownloadTask task);
}
