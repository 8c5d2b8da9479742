/*
 * Base of the per-format ad requests: a placement id and an ad count fixed at construction, with
 * each subclass naming its AdType.
 */
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.adcore.model.AdType;

public abstract class AdRequest {
    private final long posId;
    private final int adCount;

    protected AdRequest(long posId, int adCount) {
        this.posId = posId;
        this.adCount = adCount;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdCount() {
        return adCount;
    }

    public abstract AdType getAdType();
}
