/*
 * Holds MediaPlayerListener, the playback events that CustomVideoView forwards from its
 * MediaPlayer.
 */
package com.tencent.klevin.ads.nativ.view;

public interface VideoPlayer {
    interface MediaPlayerListener {
        void onVideoPaused();

        void onVideoPrepared();

        void onVideoBuffering();

        void onVideoComplete();

        void onVideoError(int what, int extra);

        void onVideoStarted();
    }
}
