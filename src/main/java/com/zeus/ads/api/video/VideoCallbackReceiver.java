/*
 * Routes each broadcast to the listener saved for its zeus_ads_video_id extra, then calls the
 * method named by its event_type extra; a play error also passes its extra_code and extra_msg
 * extras. Callbacks live in this instance only, so ads must add them to the same receiver that is
 * registered for the broadcasts.
 */
package com.zeus.ads.api.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each video event broadcast to the callback registered under its video id; runs on the
 * main thread, as do the ads that add callbacks.
 */
class VideoCallbackReceiver extends BroadcastReceiver {
    private final Map<String, VideoCallbackListener> callbacks = new HashMap<>();

    void addCallback(String videoId, VideoCallbackListener callback) {
        callbacks.put(videoId, callback);
    }

    void removeCallback(String videoId) {
        callbacks.remove(videoId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VideoCallbackListener callback = callbacks.get(intent.getStringExtra("zeus_ads_video_id"));
        String event = intent.getStringExtra("event_type");
        // Broadcasts for unknown or removed ids, or without an event type, are dropped here;
        // unknown event names match no case and are dropped too.
        if (callback == null || event == null) {
            return;
        }
        switch (event) {
            case "video_play_start":
                callback.onPlayStart();
                break;
            case "video_play_finish":
                callback.onPlayFinish();
                break;
            case "video_close":
                callback.onClose();
                break;
            case "video_click":
                callback.onClick();
                break;
            case "video_play_error":
                // A missing extra_code arrives as 0.
                callback.onPlayError(intent.getIntExtra("extra_code", 0), intent.getStringExtra("extra_msg"));
                break;
        }
    }
}
