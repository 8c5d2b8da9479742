/*
 * Handles the material step of an ad load. When nothing exists at pathName, it downloads
 * materialUrl with OkHttp into pathName plus ".tmp" and moves that file into place, so the final
 * name appears only after the whole body is copied. It then reports an "ad_download" event and
 * hands the path to KlevinManager as loaded. On any exception it reports the download-fail code
 * and passes that error to the listener instead.
 */
package com.tencent.klevin;

import com.tencent.klevin.adcore.model.AdType;
import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.adcore.model.RewardAdResponse;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.sdk.report.EventReporter;
import com.tencent.klevin.utils.HttpClientHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Request;
import okhttp3.Response;

// Stores the ad's material at pathName (an existing file counts as cached), then tells the listener.
class AdDownloadTask implements Runnable {
    private final KlevinManager km;
    private final String materialUrl;
    private final AdRequest adRequest;
    private final String pathName;
    private final Sspservice.SspResponse sspResponse;
    private final RewardAdResponse rewardAdResponse;
    private final AdLoadListener<?> listener;
    private final String materialType;
    private final long downloadTime;
    private final AdType adType;
    private final Sspservice.SspRequest sspRequest;

    AdDownloadTask(KlevinManager km, String materialUrl, AdRequest adRequest, String pathName, Sspservice.SspResponse sspResponse,
                   RewardAdResponse rewardAdResponse, AdLoadListener<?> listener, long realType, String materialType, long downloadTime,
                   AdType adType, Sspservice.SspRequest sspRequest) {
        this.km = km;
        this.materialUrl = materialUrl;
        this.adRequest = adRequest;
        this.pathName = pathName;
        this.sspResponse = sspResponse;
        this.rewardAdResponse = rewardAdResponse;
        this.listener = listener;
        this.materialType = materialType;
        this.downloadTime = downloadTime;
        this.adType = adType;
        this.sspRequest = sspRequest;
    }

    @Override
    public void run() {
        File file = new File(pathName);
        try {
            if (!file.exists()) {
                File tmp = new File(pathName + ".tmp");
                // try-with-resources closes the response and its body once the copy ends or fails.
                try (Response r = HttpClientHolder.newCall(new Request.Builder().url(materialUrl).build()).execute()) {
                    // A status outside 200-299 becomes an IOException and takes the failure path.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // REPLACE_EXISTING overwrites any .tmp file already at that path.
                    Files.copy(r.body().byteStream(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // The move runs after the body is fully written, and it replaces a file that
                // appeared at pathName in the meantime.
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The success event goes out before the listener is notified.
            report(0, "success");
            km.notifyAdLoaded(sspResponse, adRequest, pathName, rewardAdResponse, listener);
        } catch (Exception e) {
            ARMLog.s("KLEVINSDK_ads", "material download failed: " + materialUrl + " " + e);
            report(ErrorCode.AD_DOWNLOAD_FAIL.code, "fail");
            km.notifyLoadError(listener, ErrorCode.AD_DOWNLOAD_FAIL.code, ErrorCode.AD_DOWNLOAD_FAIL.message);
        }
    }

    private void report(int code, String status) {
        // The duration is in milliseconds since downloadTime. position[0] requires the request to
        // have at least one position.
        EventReporter.report(km.adTypeName(adType), sspRequest.requestId, "ad_download", code, "", materialType,
                System.currentTimeMillis() - downloadTime, materialUrl, status, sspRequest.position[0], 0);
    }
}
