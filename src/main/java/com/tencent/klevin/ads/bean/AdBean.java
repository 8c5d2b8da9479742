/*
 * Read-only view of one ad from a server response. It keeps the response's request id beside the
 * ad's download URL, its Adm and its tracking URL lists.
 */
package com.tencent.klevin.ads.bean;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.util.Arrays;
import java.util.List;

public class AdBean {
    private final String requestId;
    private final Sspservice.Ad ad;

    public AdBean(Sspservice.SspResponse response, Sspservice.Ad ad) {
        // A null response gives an empty request id instead of an exception.
        this.requestId = response == null ? "" : response.requestId;
        this.ad = ad;
    }

    public String getDownload_url() {
        return ad.downloadUrl;
    }

    public Sspservice.Adm getAdm() {
        return ad.adm;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<String> getImp_track_urls() {
        // Arrays.asList wraps the ad's array without copying it, so the list has a fixed size and
        // reflects later changes to that array; a null array throws.
        return Arrays.asList(ad.impTrackUrls);
    }

    public List<String> getPlay_track_urls() {
        return Arrays.asList(ad.playTrackUrls);
    }

    public List<String> getClose_track_urls() {
        return Arrays.asList(ad.closeTrackUrls);
    }

    public List<String> getClick_track_urls() {
        return Arrays.asList(ad.clickTrackUrls);
    }

    public List<String> getInstall_track_urls() {
        return Arrays.asList(ad.installTrackUrls);
    }
}
