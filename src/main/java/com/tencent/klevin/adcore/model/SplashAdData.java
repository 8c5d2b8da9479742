/*
 * Holds, in final fields, a splash ad's server response, the request it answered and the local
 * path of its material; SplashAdLoadedRunnable delivers it to the load listener.
 */
package com.tencent.klevin.adcore.model;

import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public class SplashAdData {
    public final Sspservice.SspResponse response;
    public final SplashAdRequest request;
    public final String localPath;

    public SplashAdData(Sspservice.SspResponse response, SplashAdRequest request, String localPath) {
        this.response = response;
        this.request = request;
        this.localPath = localPath;
    }
}
