/*
 * Sizes its children to the video's aspect ratio once setVideoSize provides a size, and forwards
 * window attach, detach, focus and visibility changes to one ViewStatusListener.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

// Holds the video and its controller at the video's aspect ratio and reports its attach and visibility changes.
public class NativeMediaView extends FrameLayout {
    public interface ViewStatusListener {
        void onAttached();

        void onDetached();

        void onVisibilityChanged();
    }

    /**
     * Both are zero until setVideoSize is called; while either is zero, onMeasure keeps the
     * parent's height spec.
     */
    private int videoWidth;
    private int videoHeight;
    private ViewStatusListener listener;

    public NativeMediaView(Context context) {
        super(context);
    }

    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
        requestLayout();
    }

    public void setViewStatusListener(ViewStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is derived only when the width is bounded; an UNSPECIFIED width gives no size to
        // scale from.
        if (videoWidth > 0 && videoHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Height is width × videoHeight / videoWidth in integer math: a width of 1080 with a
            // 1280×720 video gives 1080*720/1280 = 607 (607.5 truncated), and EXACTLY forces that
            // height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(w * videoHeight / videoWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.onDetached();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // A focus change is reported as a visibility change, so the listener hears both through
        // one callback.
        if (listener != null) listener.onVisibilityChanged();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null) listener.onVisibilityChanged();
    }
}
