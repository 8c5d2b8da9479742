/*
 * Runnable that downloads the test video into the cache path given by VideoPlayerCallbacks,
 * skipping all work when the file already exists or its folder cannot be made.
 */
package com.zeus.ads.api.video;

import com.zeus.log.api.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fills the video cache the test ads play from: downloads the test video once, through a part
 * file, so an ad never plays a half-written one.
 */
class VideoInitTask implements Runnable {
    private static final String TAG = VideoInitTask.class.getName();

    @Override
    public void run() {
        String path = VideoPlayerCallbacks.getVideoCachePath(VideoPlayerCallbacks.appContext);
        File video = new File(path);
        // Either case ends here; the log shows exists=false when only the folder step failed.
        if (video.exists() || !VideoPlayerCallbacks.createFolder(path)) {
            LogUtils.d(TAG, "[video cache] exists=" + video.exists());
            return;
        }
        File part = new File(path + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://doc.videohost.example/sdk/download/video.mp4").openConnection();
            // Ten seconds each for connecting and for every read, so a stalled server ends in the
            // catch block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The final file appears only through this rename, after both streams have closed; a
            // failed rename is logged as false.
            LogUtils.d(TAG, "[video cache] downloaded=" + part.renameTo(video));
        } catch (Exception e) {
            part.delete();
            LogUtils.e(TAG, "[video cache] download failed: " + e);
        }
    }
}
