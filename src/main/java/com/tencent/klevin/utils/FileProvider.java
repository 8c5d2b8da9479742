/*
 * Content provider that exposes files under the cache root as read-only content URIs.
 * getUriForFile turns an absolute path into a path relative to that root; file maps an incoming
 * URI back, accepting it only when its canonical path stays inside the root and names a regular
 * file. openFile and query build on that lookup, and insert, delete and update all throw.
 */
package com.tencent.klevin.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

// Shares files of the external cache folder (where downloaded apks are kept) as content:// uris.
public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String root = FileUtils.getCacheRoot(context).getAbsolutePath();
        String path = file.getAbsolutePath();
        // Requiring root plus a separator stops a sibling such as cache2 from passing the prefix
        // check, and also refuses the root itself.
        if (!path.startsWith(root + File.separator)) {
            throw new IllegalArgumentException("not in " + root + ": " + path);
        }
        // Example: with root /r, the file /r/dl/a b.apk gives path /dl/a%20b.apk; encode keeps the
        // slashes, so path segments survive.
        return new Uri.Builder().scheme("content").authority(authority).encodedPath(Uri.encode(path.substring(root.length()), "/")).build();
    }

    private File file(Uri uri) throws FileNotFoundException {
        File root = FileUtils.getCacheRoot(getContext());
        // getPath returns the decoded path, which is joined under the root.
        File f = new File(root, uri.getPath());
        try {
            // Canonical paths resolve .. and symlinks, so a path such as /../x cannot leave the
            // root; directories and missing files are refused too.
            if (f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) && f.isFile()) {
                return f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every rejection, including an IOException while resolving, ends as
        // FileNotFoundException.
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up, since the root is looked up on each request.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored; every file opens read-only.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // The type is chosen from the extension alone, without checking that the file exists.
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File f = file(uri);
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{f.getName(), f.length()});
            return c;
        } catch (FileNotFoundException e) {
            // Unknown or rejected URIs give a null cursor instead of an exception.
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
