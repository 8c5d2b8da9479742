/*
 * Runs one APK download per package on the shared thread pool, recording each task's status,
 * progress, size and finish time in the download store and publishing progress through
 * DownloadStateManager. startDownload refuses a second concurrent download of the same package and
 * saves the install trackers before handing off to download, which reuses a finished file while it
 * still exists. As the store's task factory, it builds tasks whose temp file is the final name
 * plus .tmp.
 */
package com.tencent.klevin.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadRequest;
import com.tencent.klevin.download.DownloadState;
import com.tencent.klevin.download.DownloadStateManager;
import com.tencent.klevin.download.TaskStatus;
import com.tencent.klevin.download.TaskType;
import com.tencent.klevin.download.core.DownloadTask;
import com.tencent.klevin.download.core.TaskFactory;
import com.tencent.klevin.download.listener.TaskListener;
import com.tencent.klevin.download.store.ColumnType;
import com.tencent.klevin.download.store.DownloadDbStore;
import com.tencent.klevin.download.store.DownloadStore;
import com.tencent.klevin.download.store.TaskTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

// Downloads an ad's APK into getExternalCacheDir()/klevin_apkDownload through the download store, then installs it.
public class DownloadLauncher implements TaskFactory, TaskListener {
    /**
     * Package names with a download in flight; synchronized because startDownload adds on the
     * caller's thread while the worker removes in its finally block.
     */
    private static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    public static DownloadStore getStore(Context context) {
        DownloadLauncher l = new DownloadLauncher();
        return DownloadDbStore.getInstance(context, l, l);
    }

    public static void startDownload(Activity activity, final String url, AdBean adBean) {
        final Context context = activity.getApplicationContext();
        final String pkg = adBean.getAdm().packageName;
        // add returns false when the package is already running, so a repeated request during a
        // download is ignored; an empty url returns before the package is claimed.
        if (StringUtils.isEmpty(url) || !running.add(pkg)) {
            return;
        }
        // Trackers are saved per package before any download work, so they exist by the time the
        // install happens.
        TrackUrlStore.putInstallTrackUrls(context, pkg, adBean.getInstall_track_urls());
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(context, url, pkg);
                } finally {
                    // Releasing the package in finally lets a later startDownload retry after a
                    // failure or an unchecked exception.
                    running.remove(pkg);
                }
            }
        });
    }

    static void download(Context context, String url, String pkg) {
        DownloadStore store = getStore(context);
        DownloadTask task = store.findByPackageName(pkg);
        // A completed task is reused only while its file is still on disk; if the file was
        // deleted, the code falls through and downloads again under the same task.
        if (task != null && task.getStatus() == TaskStatus.COMPLETE && new File(task.getRealPath()).exists()) {
            KlevinManager.getInstance().installApk(task.getRealPath());
            return;
        }
        // An existing task that is not usable (failed, running or with its file gone) keeps its id
        // and paths; only a missing task creates a new record.
        if (task == null) {
            DownloadRequest req = new DownloadRequest();
            req.url = url;
            req.pkgName = pkg;
            req.folderPath = new File(context.getExternalCacheDir(), "klevin_apkDownload").getAbsolutePath();
            req.fileName = pkg + ".apk";
            task = store.createTask(req);
        }
        int id = task.getTaskId();
        // The status becomes RUNNING before any network work, so the store reflects the attempt
        // even if it fails.
        store.updateField(id, ColumnType.INT, TaskTable.Column.STATUS.columnName, TaskStatus.RUNNING.ordinal(), false);
        DownloadStateManager.getInstance().notifyState(pkg, DownloadState.PROGRESS, 0);
        File tmp = new File(task.getFolderPath(), task.getTempFileName());
        // try-with-resources closes the response on every path, including the IOException thrown
        // for a non-2xx code, which lands in the catch below.
        try (Response r = HttpClientHolder.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            // Creates the download folder on first use; if that fails, the FileOutputStream below
            // throws an IOException instead.
            tmp.getParentFile().mkdirs();
            // contentLength is -1 when the server sends no length.
            long total = r.body().contentLength();
            long done = 0;
            int progress = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Integer percentage received so far, e.g. 3,000,000 of 12,000,000 bytes gives
                    // 25; with an unknown length it stays 0 and no progress updates are sent.
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    // The store and listeners are updated only when the percentage changes, at
                    // most about 100 times, not once per 8 KB chunk.
                    if (p != progress) {
                        progress = p;
                        store.updateField(id, ColumnType.INT, TaskTable.Column.PROGRESS.columnName, p, false);
                        DownloadStateManager.getInstance().notifyState(pkg, DownloadState.PROGRESS, p);
                    }
                }
            }
            // Writing under the temp name and then renaming means the real path only ever holds a
            // finished file, which the reuse check above relies on.
            if (!tmp.renameTo(new File(task.getRealPath()))) {
                throw new IOException("rename " + tmp);
            }
            // Records the bytes actually received, not the declared length.
            store.updateField(id, ColumnType.LONG, TaskTable.Column.DOWNLOAD_SIZE.columnName, done, false);
            store.updateField(id, ColumnType.LONG, TaskTable.Column.DONE_TIME.columnName, System.currentTimeMillis(), false);
            store.updateField(id, ColumnType.INT, TaskTable.Column.PROGRESS.columnName, 100, false);
            store.updateField(id, ColumnType.INT, TaskTable.Column.STATUS.columnName, TaskStatus.COMPLETE.ordinal(), false);
            DownloadStateManager.getInstance().notifyState(pkg, DownloadState.COMPLETE, 100);
            KlevinManager.getInstance().installApk(task.getRealPath());
        } catch (IOException e) {
            ARMLog.e("KLEVINSDK_download", "apk download failed " + url + " " + e);
            store.updateField(id, ColumnType.INT, TaskTable.Column.STATUS.columnName, TaskStatus.FAILED.ordinal(), false);
            DownloadStateManager.getInstance().notifyState(pkg, DownloadState.FAILED, 0);
        }
    }

    @Override
    public DownloadTask.Builder restore(DownloadStore store, int taskId, String url) {
        return new DownloadTask.Builder(taskId, url);
    }

    @Override
    public DownloadTask create(Context context, DownloadStore store, int taskId, DownloadRequest req) {
        // Example: folder /x with file com.a.apk gives temp name com.a.apk.tmp and real path
        // /x/com.a.apk, the same names download writes and renames onto.
        return new DownloadTask.Builder(taskId, req.url).type(req.type).pkgName(req.pkgName).folderPath(req.folderPath).fileName(req.fileName)
                .tempFileName(req.fileName + ".tmp").realPath(new File(req.folderPath, req.fileName).getAbsolutePath())
                .createTime(System.currentTimeMillis()).build();
    }

    @Override
    public DownloadTask wrap(TaskType type, DownloadTask task) {
        // Tasks are returned unchanged whatever their type.
        return task;
    }
}
