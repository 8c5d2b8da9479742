/*
 * setDataSource replaces any existing player with a new MediaPlayer and prepares it
 * asynchronously; onPrepared then marks it ready and starts it if play was requested. The
 * TextureView surface can arrive before or after the player, so setDataSource and
 * onSurfaceTextureAvailable each attach it. Playback events go to the MediaPlayerListener, and
 * errors also go to the controller.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.klevin.base.log.ARMLog;

// Plays a local video file with MediaPlayer on a TextureView; play() before prepared starts once prepared.
public class CustomVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private MediaPlayer player;
    private VideoPlayer.MediaPlayerListener listener;
    private VideoControllerView controller;
    private String videoPath;
    private Surface surface;
    /**
     * True only between onPrepared and the next release; it guards every call that would fail on
     * an unprepared player.
     */
    private boolean prepared;
    /**
     * Remembers a play request made before preparation; release does not clear it, so it carries
     * over to the next data source.
     */
    private boolean playWanted;
    private boolean muted;

    public CustomVideoView(Context context) {
        super(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setMediaPlayerListener(VideoPlayer.MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoController(VideoControllerView controller) {
        this.controller = controller;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setDataSource(String path) {
        // Releasing first keeps only one player alive and resets prepared, so calls made before
        // the new onPrepared do nothing.
        release();
        videoPath = path;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            applyVolume();
            player.prepareAsync();
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_video", "setDataSource " + path + ": " + e);
            // A bad path or an I/O failure is routed through onError, so the controller and
            // listener see it like a playback error; prepared stays false.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void play() {
        playWanted = true;
        // Starts only when prepared and not already playing, so onVideoStarted is sent once per
        // actual start.
        if (prepared && !player.isPlaying()) {
            player.start();
            if (listener != null) listener.onVideoStarted();
        }
    }

    public void pause() {
        // Clearing playWanted also cancels a start that is still waiting for onPrepared.
        playWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            if (listener != null) listener.onVideoPaused();
        }
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        videoPath = null;
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute() {
        muted = true;
        applyVolume();
    }

    public void unmute() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) listener.onVideoPrepared();
        if (playWanted) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion ends the play request, so a later prepare does not restart the video on its
        // own.
        playWanted = false;
        if (listener != null) listener.onVideoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (controller != null) controller.showError();
        if (listener != null) listener.onVideoError(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener != null) {
            listener.onVideoBuffering();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // Wraps the new SurfaceTexture and attaches it to any existing player; if there is none
        // yet, setDataSource attaches it later.
        surface = new Surface(st);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (player != null) {
            // The player is detached before the Surface is released, so it never draws into a
            // released surface.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
