package com.tencent.klevin.adcore.nativead;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.nativead.BaseNativeAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.TrackReporter;

import org.json.JSONObject;

import java.util.Arrays;

// Native image ad: shows the downloaded image and reports its impression once it is on screen with the image.
public class NativeImageAd extends BaseNativeAd implements View.OnAttachStateChangeListener {
    private ImageView imageView;
    private String imagePath;
    private boolean exposureReported;

    public NativeImageAd(Sspservice.SspResponse response, NativeAdRequest request, Sspservice.Ad ad, String localFilePath, JSONObject ext) {
        super(response, request, ad, localFilePath, ext);
        this.mediaMode = 1001;
    }

    @Override
    public void handleAdLoadError(int errorCode, String errorMsg) {
        ARMLog.e("KLEVINSDK_nativeAd", "image ad load error " + errorCode + " " + errorMsg);
    }

    @Override
    public void handleAdLoaded(String path) {
        // The path can arrive before or after getAdView, so showImage runs from both sides and the
        // later one shows it.
        imagePath = path;
        showImage();
    }

    private void showImage() {
        // Needs both the view and the file path; until then nothing is shown or reported.
        if (imageView == null || imagePath == null) {
            return;
        }
        // The file is decoded again on every call, including each attach.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        // The impression is reported once, only while attached; a detached view retries from
        // onViewAttachedToWindow.
        if (imageView.isAttachedToWindow() && !exposureReported) {
            exposureReported = true;
            reportExposure();
        }
    }

    @Override
    public void reportSkip() {
        // An image has no play time: remain and duration are 0.
        TrackReporter.getInstance().reportTrackUrls(adBean.getClose_track_urls(),
                Arrays.asList("1", "2", "0", "0"),
                Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}", "{PLAY_DURATION}"));
    }

    @Override
    public View getAdView() {
        if (imageView == null) {
            // Built once on the SDK context, and it listens for attach events before the first
            // show attempt.
            imageView = new ImageView(KlevinManager.getInstance().getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.addOnAttachStateChangeListener(this);
            showImage();
        }
        return imageView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        showImage();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public int getAdViewWidth() {
        // 0 until the view exists and has been laid out.
        return imageView == null ? 0 : imageView.getWidth();
    }

    @Override
    public int getAdViewHeight() {
        return imageView == null ? 0 : imageView.getHeight();
    }

    @Override
    public boolean isMute() {
        // An image has no sound, so it always reports muted and ignores setMute.
        return true;
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }

    @Override
    public void destroy() {
        // Unhooking the listener stops the old view from calling back; a later getAdView builds a
        // new view.
        super.destroy();
        if (imageView != null) {
            imageView.removeOnAttachStateChangeListener(this);
            imageView = null;
        }
    }
}
