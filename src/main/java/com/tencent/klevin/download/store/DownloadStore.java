/*
 * Declares the persistence contract for download tasks and their byte slices: it finds tasks by
 * id, package name or file, creates and deletes them, reads, replaces and updates slices, lists
 * completed and unfinished tasks, and updates single fields tagged with a column type.
 */
package com.tencent.klevin.download.store;

import com.tencent.klevin.download.DownloadRequest;
import com.tencent.klevin.download.core.DownloadTask;
import com.tencent.klevin.download.slice.Slice;

import java.util.List;

public interface DownloadStore {
    DownloadTask getTaskById(int taskId);

    DownloadTask createTask(DownloadRequest request);

    DownloadTask findByPackageName(String pkgName);

    void deleteTask(int taskId);

    DownloadTask findByFileName(String folderPath, String fileName);

    List<Slice> querySlices(int taskId, long contentLength, long maxChunkSizeMobile);

    List<Slice> getSlices(int taskId);

    void updateSlice(int taskId, Slice slice);

    void deleteSlices(int taskId);

    void replaceSlices(int taskId, List<Slice> slices);

    List<DownloadTask> getCompletedTasks();

    List<DownloadTask> getUnfinishedTasks();

    void updateField(int taskId, ColumnType columnType, String key, Object value, boolean concurrent);
}
