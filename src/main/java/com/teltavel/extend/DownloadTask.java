/*
 * Runs on a worker thread. It opens the URL with 15-second connect and read timeouts and streams
 * the body in 8 KB blocks to a cache file named after the URL's last path segment. A non-200
 * status is thrown as an IOException, so it follows the same path as every other exception.
 */
package com.teltavel.extend;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file into the app's cache folder and reports to DownloadDialog's handler: 2 with the
 * percent (when the size is known), then 8 when done or 16 on any failure.
 */
class DownloadTask implements Runnable {
    private final String url;
    private final Context context;
    private final Handler handler;

    DownloadTask(String url, Context context, Handler handler) {
        this.url = url;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new java.io.IOException("HTTP " + conn.getResponseCode());

            String name = Uri.parse(url).getLastPathSegment();
            // A URL with no path segment is saved as "download"; an existing file of the same name
            // is overwritten.
            File file = new File(context.getCacheDir(), name == null ? "download" : name);
            // getContentLength gives -1 when the server sends no length, and then no progress
            // messages are sent.
            long total = conn.getContentLength();
            long done = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done*100 is a long, so large sizes do not overflow. Example: 4096 of 8192
                    // gives 50, and a message goes only when this differs from the last percent,
                    // so there are at most 101.
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        handler.obtainMessage(2, Integer.valueOf(percent)).sendToTarget();
                    }
                }
            } finally {
                // The file and streams are closed even when a read or write throws.
                out.close();
                in.close();
                conn.disconnect();
            }
            handler.sendEmptyMessage(8);
        } catch (Exception e) {
            handler.sendEmptyMessage(16);
        }
    }
}
