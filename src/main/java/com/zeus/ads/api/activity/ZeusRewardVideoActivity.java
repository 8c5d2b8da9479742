/*
 * Builds its layout in code: a black frame with the video surface filling it, a tappable title and
 * description bar at the bottom and a close button at the top end. A MediaPlayer prepares the url
 * asynchronously while the surface callbacks attach and detach its display. The playing flag lets
 * onPause and onResume act only while a video is running, and back works like close only once
 * close is visible.
 */
package com.zeus.ads.api.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.surface.AspectRatioSurfaceView;
import com.zeus.ads.api.video.VideoPlayerCallbacks;

/**
 * Plays a video ad full screen and reports start, finish, error, click and close through
 * VideoPlayerCallbacks under the ad's video id. The close control shows at once when the ad may be
 * skipped, else when the video ends or fails.
 */
public class ZeusRewardVideoActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback {
    private VideoAdData data;
    private MediaPlayer player;
    private AspectRatioSurfaceView surface;
    private TextView close;
    /**
     * True from onPrepared until completion or error, so pause and start are never called on a
     * player that is not playing.
     */
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (VideoAdData) getIntent().getSerializableExtra("video_data");
        // Without the serialized extra there is nothing to play, so the activity closes; onDestroy
        // tolerates the player being null as a result.
        if (data == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surface = new AspectRatioSurfaceView(this);
        surface.getHolder().addCallback(this);
        root.addView(surface, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // 0x99000000 is a semi-transparent black behind the text.
        TextView info = text(data.getTitle() + "\n" + data.getDesc(), 0x99000000);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerCallbacks.sendClickEvent(ZeusRewardVideoActivity.this, data.getVideoId());
            }
        });
        root.addView(info, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        close = text("Close", 0xCC444444);
        // Skippable ads show close at once; for the others it stays hidden until completion or an
        // error reveals it.
        close.setVisibility(data.isCanSkip() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerCallbacks.sendCloseEvent(ZeusRewardVideoActivity.this, data.getVideoId());
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Created in onCreate, before any surface callback can fire, so surfaceCreated can rely on
        // it.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(data.getVideoUrl());
            // prepareAsync returns at once; onPrepared or onError follows later on the main
            // thread.
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource throws for a bad url; routing that through onError reports it and
            // reveals close so the user can still leave.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private TextView text(String word, int color) {
        TextView view = new TextView(this);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        surface.setAspectRatio(mp.getVideoWidth(), mp.getVideoHeight());
        // Set before start so that onPause pauses from the very first frame.
        playing = true;
        mp.start();
        VideoPlayerCallbacks.sendPlayStartEvent(this, data.getVideoId());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        VideoPlayerCallbacks.sendPlayFinishEvent(this, data.getVideoId());
        // Reveals close even for unskippable ads, so the user can leave and the close event gets
        // sent.
        close.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        VideoPlayerCallbacks.sendPlayErrorEvent(this, data.getVideoId(), what, "video play error: " + extra);
        close.setVisibility(View.VISIBLE);
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBackPressed() {
        // While close is hidden, back is swallowed so an unskippable ad cannot be left early; once
        // close shows, back sends the close event and finishes through its handler.
        if (close.getVisibility() == View.VISIBLE) {
            close.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playing) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playing) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the decoder and stream; the player must not be used after this.
            player.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached only now because the holder's surface is not valid before this
        // callback.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching when the surface goes away, e.g. when the app is sent to the background, stops
        // the player from rendering into a destroyed surface.
        player.setDisplay(null);
    }
}
