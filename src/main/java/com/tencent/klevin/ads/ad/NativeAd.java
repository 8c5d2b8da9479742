/*
 * Public face of a native ad. The app reads its title, description, icon, logo and media view;
 * registers its own views for clicks, impressions and dislikes; and can mute the video and follow
 * its playback. Load results arrive through NativeAdLoadListener as a list, so one request can
 * yield several ads.
 */
package com.tencent.klevin.ads.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.klevin.listener.AdLoadListener;

import java.util.List;

public abstract class NativeAd {
    /**
     * Fixes the load result type to a List of NativeAd; NativeAdCachedRunnable checks listeners
     * against this type.
     */
    public interface NativeAdLoadListener extends AdLoadListener<List<NativeAd>> {
    }

    public interface AdInteractionListener {
        void onAdShow(NativeAd ad);

        void onAdClick(NativeAd ad, View view);
    }

    public interface AdDislikeListener {
        void onAdDislike(NativeAd ad, View view);
    }

    public interface VideoAdListener {
        void onVideoCached(NativeAd ad);

        void onVideoLoad(NativeAd ad);

        void onVideoStartPlay(NativeAd ad);

        void onVideoPaused(NativeAd ad);

        void onVideoComplete(NativeAd ad);

        /**
         * Unlike the other video callbacks, this one carries no ad, only the player's error codes.
         */
        void onVideoError(int what, int extra);

        void onProgressUpdate(long current, long duration);
    }

    public abstract Bitmap getAdLogo();

    public abstract void destroy();

    public abstract String getDescription();

    public abstract String getDownloadButtonLabel();

    public abstract String getIcon();

    public abstract int getMediaMode();

    public abstract String getTitle();

    public abstract void registerAdDislikeViews(List<View> views, AdDislikeListener listener);

    public abstract void registerAdInteractionViews(Activity activity, List<View> views, AdInteractionListener listener);

    public abstract void setDownloadListener(AppDownloadListener listener);

    public abstract View getAdView();

    public abstract int getAdViewHeight();

    public abstract int getAdViewWidth();

    public abstract boolean isMute();

    public abstract void setMute(boolean mute);

    public abstract void setVideoAdListener(VideoAdListener listener);
}
