/*
 * Describes one download as a plain value object assembled through its Builder. The id and URL are
 * fixed at construction; every other field is written only by the matching Builder method and read
 * back through a getter. The task has no setters of its own, so after build it can change only
 * through a Builder that still holds it.
 */
package com.tencent.klevin.download.core;

import com.tencent.klevin.download.DetectResult;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.Priority;
import com.tencent.klevin.download.TaskStatus;
import com.tencent.klevin.download.TaskType;

import java.util.Map;

public class DownloadTask {
    private final int taskId;
    private final String url;
    private String fileName;
    private String folderPath;
    private String cookie;
    private String referer;
    private String pkgName;
    private String businessId;
    /**
     * Defaults are priority NORMAL, networkPolicy ANY, type APK, status RUNNING, pauseReason NONE
     * and detectResult NONE; other object fields start null and numbers start at 0, so a task
     * built from just an id and URL has progress 0 and a null fileName.
     */
    private Priority priority = Priority.NORMAL;
    private String fileMd5;
    private NetworkPolicy networkPolicy = NetworkPolicy.ANY;
    private String extra;
    private long fileSize;
    private String retryUrl;
    private TaskType type = TaskType.APK;
    private TaskStatus status = TaskStatus.RUNNING;
    private long downloadSize;
    private int progress;
    private PauseReason pauseReason = PauseReason.NONE;
    /**
     * Null until error is set; the builder does not tie it to status FAILED.
     */
    private DownloadError error;
    private long createTime;
    private long doneTime;
    private long remoteFileSize;
    private String remoteMd5;
    private String eTag;
    private String uniqueId;
    private String tempFileName;
    private DetectResult detectResult = DetectResult.NONE;
    private String realPath;
    private String runPath;
    private int stage;
    private boolean isPost;
    private String postData;
    private String summary;
    private String host;
    private Map<String, String> extMap;

    /**
     * Private, so tasks are created only through Builder.
     */
    private DownloadTask(int taskId, String url) {
        this.taskId = taskId;
        this.url = url;
    }

    /**
     * Getters return fields as stored; none of them computes or checks anything.
     */
    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getCookie() {
        return cookie;
    }

    public String getReferer() {
        return referer;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public Priority getPriority() {
        return priority;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public NetworkPolicy getNetworkPolicy() {
        return networkPolicy;
    }

    public String getExtra() {
        return extra;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getRetryUrl() {
        return retryUrl;
    }

    public TaskType getType() {
        return type;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getProgress() {
        return progress;
    }

    public PauseReason getPauseReason() {
        return pauseReason;
    }

    public DownloadError getError() {
        return error;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public long getRemoteFileSize() {
        return remoteFileSize;
    }

    public String getRemoteMd5() {
        return remoteMd5;
    }

    public String getETag() {
        return eTag;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTempFileName() {
        return tempFileName;
    }

    public DetectResult getDetectResult() {
        return detectResult;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getRunPath() {
        return runPath;
    }

    public int getStage() {
        return stage;
    }

    public boolean isPost() {
        return isPost;
    }

    public String getPostData() {
        return postData;
    }

    public String getSummary() {
        return summary;
    }

    public String getHost() {
        return host;
    }

    public Map<String, String> getExtMap() {
        // Returns the stored map itself, so any change made through it changes this task.
        return extMap;
    }

    public static class Builder {
        /**
         * The one task this builder fills; each setter writes straight into it.
         */
        private final DownloadTask t;

        public Builder(int taskId, String url) {
            // Neither taskId nor url is checked, so a null url is accepted.
            t = new DownloadTask(taskId, url);
        }

        public Builder fileName(String v) {
            t.fileName = v;
            // Returning this lets calls chain, as in new Builder(1,
            // url).fileName(name).folderPath(dir).build().
            return this;
        }

        public Builder folderPath(String v) {
            t.folderPath = v;
            return this;
        }

        public Builder cookie(String v) {
            t.cookie = v;
            return this;
        }

        public Builder referer(String v) {
            t.referer = v;
            return this;
        }

        public Builder pkgName(String v) {
            t.pkgName = v;
            return this;
        }

        public Builder businessId(String v) {
            t.businessId = v;
            return this;
        }

        public Builder priority(Priority v) {
            // Passing null replaces the NORMAL default with null; no setter checks its argument.
            t.priority = v;
            return this;
        }

        public Builder fileMd5(String v) {
            t.fileMd5 = v;
            return this;
        }

        public Builder networkPolicy(NetworkPolicy v) {
            t.networkPolicy = v;
            return this;
        }

        public Builder extra(String v) {
            t.extra = v;
            return this;
        }

        public Builder fileSize(long v) {
            t.fileSize = v;
            return this;
        }

        public Builder retryUrl(String v) {
            t.retryUrl = v;
            return this;
        }

        public Builder type(TaskType v) {
            // Replaces the APK default.
            t.type = v;
            return this;
        }

        public Builder status(TaskStatus v) {
            // Replaces the RUNNING default; the builder imposes no order among status, doneTime
            // and error.
            t.status = v;
            return this;
        }

        public Builder downloadSize(long v) {
            t.downloadSize = v;
            return this;
        }

        public Builder progress(int v) {
            // Stored as given, with no range check.
            t.progress = v;
            return this;
        }

        public Builder pauseReason(PauseReason v) {
            // Replaces the NONE default; PauseReason.fromValue can rebuild a stored ordinal.
            t.pauseReason = v;
            return this;
        }

        public Builder error(DownloadError v) {
            t.error = v;
            return this;
        }

        public Builder createTime(long v) {
            // createTime and doneTime accept any long; the builder derives neither value.
            t.createTime = v;
            return this;
        }

        public Builder doneTime(long v) {
            t.doneTime = v;
            return this;
        }

        public Builder remoteFileSize(long v) {
            t.remoteFileSize = v;
            return this;
        }

        public Builder remoteMd5(String v) {
            t.remoteMd5 = v;
            return this;
        }

        public Builder eTag(String v) {
            t.eTag = v;
            return this;
        }

        public Builder uniqueId(String v) {
            t.uniqueId = v;
            return this;
        }

        public Builder tempFileName(String v) {
            t.tempFileName = v;
            return this;
        }

        public Builder detectResult(DetectResult v) {
            // Replaces the NONE default; null is accepted, as with every other setter.
            t.detectResult = v;
            return this;
        }

        public Builder realPath(String v) {
            t.realPath = v;
            return this;
        }

        public Builder runPath(String v) {
            t.runPath = v;
            return this;
        }

        public Builder stage(int v) {
            t.stage = v;
            return this;
        }

        public Builder isPost(boolean v) {
            // Defaults to false; postData is stored whether or not this flag is set.
            t.isPost = v;
            return this;
        }

        public Builder postData(String v) {
            t.postData = v;
            return this;
        }

        public Builder summary(String v) {
            t.summary = v;
            return this;
        }

        public Builder host(String v) {
            t.host = v;
            return this;
        }

        public Builder extMap(Map<String, String> v) {
            // Stores the caller's map itself, so later changes to that map show through getExtMap.
            t.extMap = v;
            return this;
        }

        public DownloadTask build() {
            // Returns the builder's own instance, not a copy: two build calls give the same
            // object, and setters called after build keep changing it.
            return t;
        }
    }
}
