/*
 * Holds, in final fields, a reward ad's server response, the request it answered, the material's
 * remote URL and its local path; RewardAdLoadListener.onAdCached receives it.
 */
package com.tencent.klevin.adcore.model;

import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public class RewardAdData {
    public final Sspservice.SspResponse response;
    public final RewardAdRequest request;
    public final String materialUrl;
    public final String localPath;

    public RewardAdData(Sspservice.SspResponse response, RewardAdRequest request, String materialUrl, String localPath) {
        this.response = response;
        this.request = request;
        this.materialUrl = materialUrl;
        this.localPath = localPath;
    }
}
