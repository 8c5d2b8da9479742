/*
 * Overlay that stacks a full-size cover image, a progress bar at the bottom and a centered state
 * text over the video. CustomVideoView calls showError on playback errors; the other methods
 * switch between the cover, playing and finished looks.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.klevin.utils.HttpClientHolder;
import com.tencent.klevin.utils.MainThreadUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.ThreadPool;

import okhttp3.Request;
import okhttp3.Response;

// Overlay on the video: the cover until playback, a progress bar and a state text.
public class VideoControllerView extends FrameLayout {
    private final ImageView cover;
    private final ProgressBar progress;
    private final TextView state;

    public VideoControllerView(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes setProgress take a percentage; for example, 30 s into a 120 s video
        // is 25.
        progress.setMax(100);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        state = new TextView(context);
        state.setTextColor(Color.WHITE);
        // ARGB 0x99000000 is black at alpha 0x99 (153 of 255), so the text sits on a translucent
        // band.
        state.setBackgroundColor(0x99000000);
        addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCoverUrl(final String url) {
        // Skips the fetch for an empty URL and leaves any current cover in place.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs the download on the thread pool so the UI thread never blocks;
                // try-with-resources closes the response on every path.
                try (Response r = HttpClientHolder.newCall(new Request.Builder().url(url).build()).execute()) {
                    // An unsuccessful status yields null, which clears the cover once it is
                    // posted.
                    final Bitmap bmp = r.isSuccessful() ? BitmapFactory.decodeStream(r.body().byteStream()) : null;
                    // The ImageView may only be touched on the UI thread, so the bitmap is posted
                    // back to it.
                    MainThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cover.setImageBitmap(bmp);
                        }
                    });
                } catch (Exception e) {
                    // On a network or decode exception the cover is left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    public void resetState() {
        cover.setVisibility(View.VISIBLE);
        state.setVisibility(View.GONE);
        progress.setProgress(0);
    }

    public void showError() {
        state.setText("Video error");
        state.setVisibility(View.VISIBLE);
    }

    public void showControls() {
        cover.setVisibility(View.GONE);
        state.setVisibility(View.GONE);
    }

    public void setProgress(int percent) {
        progress.setProgress(percent);
    }

    public void showCompleted() {
        cover.setVisibility(View.VISIBLE);
        state.setText("Finished");
        state.setVisibility(View.VISIBLE);
    }
}
