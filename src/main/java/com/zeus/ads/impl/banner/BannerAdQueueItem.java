package com.zeus.ads.impl.banner;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One banner waiting in the show queue, with the platform and position id it came from.
 */
class BannerAdQueueItem {
    /**
     * Kept with the ad so the queue knows which platform served it.
     */
    private AdPlatform adPlatform;
    private String posId;
    private IBannerAd ad;

    AdPlatform getAdPlatform() {
        return adPlatform;
    }

    void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    void setPosId(String posId) {
        this.posId = posId;
    }

    IBannerAd getAd() {
        return ad;
    }

    void setAd(IBannerAd ad) {
        this.ad = ad;
    }
}
