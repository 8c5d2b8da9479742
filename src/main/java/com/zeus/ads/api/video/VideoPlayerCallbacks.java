/*
 * Carries video ad playback events over LocalBroadcastManager. Each send method broadcasts an
 * Intent with one fixed action, the video id and an event type string. One static
 * VideoCallbackReceiver, registered by register, holds the callbacks added by video id. register
 * must run before addCallback, because callbacks are silently dropped while no receiver exists.
 * register also keeps the application context for unregister and starts a VideoInitTask thread.
 * The remaining helpers build the cached video file path under the app cache directory and create
 * its parent folder.
 */
package com.zeus.ads.api.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zeus.log.api.LogUtils;

import java.io.File;

/**
 * 视频广告播放控制器.
 * <p>
 * video player callback.
 *
 */

public class VideoPlayerCallbacks {

    private static final String TAG = "com.zeus.ads.api.c.c";
    /**
     * Suffix appended to the cache directory by getVideoCachePath. It begins with a separator, so
     * plain string concatenation yields a nested path.
     */
    private static String cachePath = File.separator + "zeus_ads"  + File.separator + "zeus_ads_video.mp4";
    /**
     * Shared receiver, null before register and after unregister. addCallback and removeCallback
     * do nothing while it is null.
     */
    private static VideoCallbackReceiver receiver;

    /**
     * Package-visible application context kept by register, so unregister can reach the same
     * LocalBroadcastManager without a context argument.
     */
    static Context appContext;

    // 注册广播接收视频播放状态回调.
    public static void register(final Context context) {
        // A null context skips registration and the init thread entirely.
        if (context != null) {
            // Storing the application context rather than the caller's keeps an Activity passed
            // here out of this static field.
            appContext = context.getApplicationContext();
            // Creating the receiver only once stops repeated register calls from adding extra
            // receivers, each of which would get every event.
            if (receiver == null) {
                receiver = new VideoCallbackReceiver();

                IntentFilter filter = new IntentFilter();
                filter.addAction("zeus_ads_video_callback_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

                LogUtils.d(TAG, "[video player callback receiver register] ");
            }

            // Started on every register call with a non-null context, even when the receiver
            // already existed.
            new Thread(new VideoInitTask()).start();
        }
    }

    // 注销广播接收器.
    public static void unregister() {
        if (appContext != null && receiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            LogUtils.d(TAG, "[video player callback receiver unregister] ");
        }
        // Cleared even when unregistering was skipped, so a later register builds and registers a
        // fresh receiver.
        receiver = null;
    }

    // 添加视频播放回调.
    public static void addCallback(String videoId, VideoCallbackListener callback) {
        if (!TextUtils.isEmpty(videoId) && callback != null) {
            if (receiver != null) {
                receiver.addCallback(videoId, callback);
            }
        }
    }

    // 移除视频播放回调.
    public static void removeCallback(String videoId) {
        if (!TextUtils.isEmpty(videoId) && receiver != null) {
            receiver.removeCallback(videoId);
        }
    }

    // 发送视频播放开始回调.
    public static void sendPlayStartEvent(Context context, String videoId) {
        // The action must match the filter added in register, or the receiver never sees the
        // event.
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_play_start");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 发送视频播放结束回调.
    public static void sendPlayFinishEvent(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_play_finish");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 发送视频播放关闭事件.
    public static void sendCloseEvent(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_close");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 发送视频播放点击事件.
    public static void sendClickEvent(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_click");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 发送视频播放错误事件.
    public static void sendPlayErrorEvent(Context context, String videoId, int code, String msg) {
        // Only the error event carries the extra code and message.
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_play_error");
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_msg", msg);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 获取视频保存路径.
    public static String getVideoCachePath(Context context) {
        if (context != null) {
            // e.g. a cache directory ending in cache gives cache/zeus_ads/zeus_ads_video.mp4 when
            // the separator is '/'.
            return context.getCacheDir().getAbsolutePath() + cachePath;
        }
        return null;
    }

    // 创建视频缓存文件夹.
    public static boolean createFolder(String videoPath) {
        boolean result = false;
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        String folderName = getParentFolder(videoPath);
        File file = new File(folderName);
        LogUtils.d(TAG, "[folderName] " + folderName);
        // An existing directory counts as success. Otherwise mkdirs also creates missing parents,
        // and returns false if it fails or a plain file already takes the path.
        if (file.exists() && file.isDirectory()) {
            //文件夹存在.
            result = true;
        } else {
            result = file.mkdirs();
        }
        return result;
    }

    // 获取文件所在的文件夹.
    public static String getParentFolder(String filePath) {
        String folderName = filePath;
        // Cuts at the last separator, so "a/b/c.mp4" gives "a/b". Null, empty or separator-free
        // input comes back unchanged.
        if (folderName != null && folderName.length() != 0) {
            // 截取文件所在的文件夹.
            int pos = folderName.lastIndexOf(File.separator);
            if (pos != -1) {
                folderName = folderName.substring(0, pos);
            }
        }
        return folderName;
    }
}
