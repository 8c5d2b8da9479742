/*
 * Static file helpers that choose app directories with an internal fallback, delete a whole tree
 * and test whether a path exists.
 */
package com.tencent.klevin.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File getCacheRoot(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getStorageRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static boolean deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                deleteFile(f);
            }
        }
        // Only this top-level result is returned; a failed child delete shows up as this delete
        // failing.
        return file.delete();
    }

    public static boolean fileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }
}
