/*
 * Holds, in final fields, an interstitial ad's server response, the request it answered and the
 * local path of its material.
 */
package com.tencent.klevin.adcore.model;

import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public class InterstitialAdData {
    public final Sspservice.SspResponse response;
    public final InterstitialAdRequest request;
    public final String localPath;

    public InterstitialAdData(Sspservice.SspResponse response, InterstitialAdRequest request, String localPath) {
        this.response = response;
        this.request = request;
        this.localPath = localPath;
    }
}
