package com.zeus.ads.impl.core.block;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * Click abuse: stores the block that AdSwitchManager.isBlockAd reads, so no more banners show.
 */
public class AdBlockHelper {

    public static void onExcessiveClicks() {
        LogUtils.w(AdBlockHelper.class.getName(), "[excessive ad clicks] ads are blocked");
        // Stored as the string "true", which isBlockAd matches exactly; nothing here clears it.
        ZeusCache.getInstance().saveString("zeus_ads_block", "true");
    }
}
