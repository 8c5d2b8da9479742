/*
 * OkHttp callback for the ad request. On an answer that was not cancelled, it first removes
 * everything km.handler holds under the adRequest token. It then checks the HTTP status, parses
 * the body as an SspResponse protobuf, and requires at least one ad in some position. Only then
 * does it report success and pass the response to km.downloadAds. Every failure goes through fail,
 * which sends an "ssp_request" event with the error and elapsed time, then tells the listener.
 */
package com.tencent.klevin;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.klevin.adcore.model.AdType;
import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.sdk.report.EventReporter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Answer of the ad request. A call cancelled by the load timeout reports nothing more.
class AdResponseCallback implements Callback {
    private final KlevinManager km;
    private final long requestTime;
    private final AdRequest adRequest;
    private final AdLoadListener<?> listener;
    private final AdType adType;
    private final Sspservice.SspRequest sspRequest;

    AdResponseCallback(KlevinManager km, long requestTime, AdRequest adRequest, AdLoadListener<?> listener, AdType adType, Sspservice.SspRequest sspRequest) {
        this.km = km;
        this.requestTime = requestTime;
        this.adRequest = adRequest;
        this.listener = listener;
        this.adType = adType;
        this.sspRequest = sspRequest;
    }

    private void fail(ErrorCode error, String status) {
        EventReporter.report(km.adTypeName(adType), sspRequest.requestId, "ssp_request", error.code, error.message, "", System.currentTimeMillis() - requestTime, "", status, sspRequest.position[0], 0);
        km.notifyLoadError(listener, error.code, error.message);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (call.isCanceled()) {
            return;
        }
        // Clearing the adRequest token first means nothing queued under it still runs after this
        // failure is reported.
        km.handler.removeCallbacksAndMessages(adRequest);
        ARMLog.s("KLEVINSDK_ads", "ad request failed: " + e);
        fail(ErrorCode.SDK_NETWORK_NOTREACHABLE, "fail");
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the response on every path, including the early returns.
        try (Response r = response) {
            if (call.isCanceled()) {
                return;
            }
            km.handler.removeCallbacksAndMessages(adRequest);
            if (!r.isSuccessful()) {
                fail(ErrorCode.SDK_NETWORK_NOTREACHABLE, "fail");
                return;
            }
            // bytes() reads the whole body into memory; malformed bytes throw
            // InvalidProtocolBufferNanoException.
            Sspservice.SspResponse resp = MessageNano.mergeFrom(new Sspservice.SspResponse(), r.body().bytes());
            boolean hasAd = false;
            // Example: two positions holding 0 and 1 ads give true, while an empty posAd array
            // leaves it false.
            for (Sspservice.PosAd posAd : resp.posAd) {
                hasAd |= posAd.ad.length > 0;
            }
            if (!hasAd) {
                fail(ErrorCode.AD_REQUEST_NOADRESPONSE, "fail");
                return;
            }
            EventReporter.report(km.adTypeName(adType), sspRequest.requestId, "ssp_request", 0, "", "", System.currentTimeMillis() - requestTime, "", "success", sspRequest.position[0], 0);
            km.downloadAds(resp, adRequest, sspRequest, listener);
        } catch (InvalidProtocolBufferNanoException e) {
            fail(ErrorCode.AD_REQUEST_PARSEDATA_FAIL, "fail");
        } catch (IOException e) {
            fail(ErrorCode.SDK_NETWORK_NOTREACHABLE, "fail");
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail(ErrorCode.SDK_INTERNAL_ERROR, "fail");
        }
    }
}
