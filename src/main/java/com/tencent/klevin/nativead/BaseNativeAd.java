/*
 * Holds the shared state of a native ad built from an SSP response: the request position, the ad
 * bean and its adm data, and card text read from an optional "icard" JSON object. The constructor
 * creates a load callback from this ad and the local file path, and subclasses supply the load
 * hooks handleAdLoadError and handleAdLoaded. Click, dislike and exposure handling run through
 * listeners attached to host views, and exposure tracking is skipped once the ad has expired.
 * setDownloadListener registers a download-state observer and queues a download task, and destroy
 * unregisters that observer and drops the listeners.
 */
package com.tencent.klevin.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.core.config.AdConfigManager;
import com.tencent.klevin.sdk.report.EventReporter;
import com.tencent.klevin.download.DownloadState;
import com.tencent.klevin.download.DownloadStateListener;
import com.tencent.klevin.download.DownloadStateManager;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.DownloadLauncher;
import com.tencent.klevin.utils.ThreadPool;
import com.tencent.klevin.utils.TrackReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNativeAd extends NativeAd {
    protected String title;
    protected String description;
    protected String icon;
    protected String downloadButtonLabel;
    protected int mediaMode; // video: 1002
    AppDownloadListener downloadListener;
    protected AdInteractionListener interactionListener;
    protected Sspservice.Position position = new Sspservice.Position();
    public AdLoadListener<NativeAd> adLoadListener;
    protected AdBean adBean;
    protected Sspservice.Adm admData;
    /**
     * Read by handleDownloadClick to choose between downloading and launching. Because it starts
     * as NONE, a click before any state change starts a download.
     */
    DownloadState downloadState = DownloadState.NONE;
    boolean downloadPending;

    /**
     * One final observer instance, so the object registered in setDownloadListener is the same one
     * destroy unregisters.
     */
    private final DownloadStateListener downloadObserver = new AdDownloadStateObserver(this);

    public BaseNativeAd(Sspservice.SspResponse response, NativeAdRequest request, Sspservice.Ad ad, String localFilePath, JSONObject ext) {
        super();
        adBean = new AdBean(response, ad);
        // A null request leaves the position's adCount and posId at their defaults.
        if (null != request) {
            position.adCount = request.getAdCount();
            position.posId = request.getPosId();
        }
        // With a null ad, admData stays null, and isExpired then always returns false.
        if (null != ad) {
            this.admData = ad.adm;
        }
        this.adLoadListener = new NativeAdLoadCallback(this, localFilePath);
        if (ext != null) {
            try {
                // All four icard keys are read with getString before any field is assigned. If any
                // key is missing, the JSONException skips every assignment and all four card
                // fields stay null.
                if (ext.has("icard")) {
                    JSONObject icard = ext.getJSONObject("icard");
                    String title = icard.getString("title");
                    String desc = icard.getString("desc");
                    String icon = icard.getString("icon");
                    String downloadButtonLabel = icard.getString("btn_label");
                    this.icon = icon;
                    this.title = title;
                    this.description = desc;
                    this.downloadButtonLabel = downloadButtonLabel;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Bitmap getAdLogo() {
        // Decodes the bundled logo from resources on every call, with no caching.
        return BitmapFactory.decodeResource(
                KlevinManager.getInstance()
                        .getContext()
                        .getResources(),
                R.mipmap.klevin_logo);
    }

    public abstract void handleAdLoadError(int errorCode, String errorMsg);

    public abstract void handleAdLoaded(String adFilePath);

    /**
     * Every state but INSTALLED leads to a download start; INSTALLED launches the package
     * instead.
     */
    void handleDownloadClick(Activity activity) {
        // A state that is neither one of these five nor INSTALLED falls through with no action.
        if (this.downloadState == DownloadState.NONE
                || this.downloadState == DownloadState.COMPLETE
                || this.downloadState == DownloadState.PAUSE
                || this.downloadState == DownloadState.FAILED
                || this.downloadState == DownloadState.PROGRESS) {
            DownloadLauncher.startDownload(activity, this.adBean.getDownload_url(), this.adBean);
        } else if (this.downloadState == DownloadState.INSTALLED) {
            AppUtils.launchApp(KlevinManager.getInstance().getContext(), this.adBean.getAdm().packageName);
        }
    }

    protected boolean isExpired() {
        if (admData != null) {
            // Elapsed milliseconds are truncated to whole seconds before the comparison. For
            // example, with an expire time of 90, an ad 90,500 ms old gives 90 and is expired,
            // while one 89,999 ms old gives 89 and is not.
            long elapsedMs = (System.currentTimeMillis() - admData.timestamp);
            return (elapsedMs / 1000) >= AdConfigManager.getInstance().getAdExpireTime();
        }
        return false;
    }

    protected void reportExposure() {
        // An expired ad returns before any tracking URL, event report or onAdShow callback.
        if (isExpired()) {
            ARMLog.i("KLEVINSDK_nativeAd", "doReportExposureEvent, expire");
            return;
        }
        TrackReporter.getInstance().reportTrackUrls(adBean.getImp_track_urls(), "ad_imp", "{IMP_EVENT_TYPE}");
        EventReporter.report("NativeAD", adBean.getRequestId(), "show_success", 0, "", "", 0, "", "success", position, 0);
        if (interactionListener != null) {
            interactionListener.onAdShow(BaseNativeAd.this);
        }
    }

    public abstract void reportSkip();

    @Override
    public void destroy() {
        interactionListener = null;
        DownloadStateManager.getInstance().unregisterObserver(downloadObserver);
        downloadListener = null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDownloadButtonLabel() {
        return downloadButtonLabel;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public int getMediaMode() {
        return mediaMode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void registerAdDislikeViews(List<View> views, AdDislikeListener dislikeListener) {
        // Each view gets its own DislikeClickListener, which replaces any click listener the view
        // already had.
        if (views != null && !views.isEmpty()) {
            for (View v : views) {
                v.setOnClickListener(new DislikeClickListener(this, dislikeListener));
            }
        }
    }

    @Override
    public void registerAdInteractionViews(Activity activity, List<View> views, AdInteractionListener listener) {
        // The listener is stored even when the view list is null or empty, so reportExposure can
        // still call onAdShow.
        interactionListener = listener;
        if (views != null && !views.isEmpty()) {
            for (View v : views) {
                v.setOnClickListener(new NativeClickListener(this, activity));
            }
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        // The observer is registered before the download task is queued on the thread pool.
        DownloadStateManager.getInstance().registerObserver(downloadObserver);
        ThreadPool.getInstance().execute(new AdDownloadTask(this));
    }
}
