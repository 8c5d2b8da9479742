/*
 * Mutable parameters for a download; type defaults to APK, and the strings start null.
 */
package com.tencent.klevin.download;

public class DownloadRequest {
    public TaskType type = TaskType.APK;
    public String url;
    public String folderPath;
    public String fileName;
    public String pkgName;
}
