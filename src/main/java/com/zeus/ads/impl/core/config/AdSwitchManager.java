/*
 * Static reads of the block flag and the config switches, plus a per-type plugin filter.
 */
package com.zeus.ads.impl.core.config;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad switches: the block AdBlockHelper stores, and the config (meta-data) switches, all off by
 * default.
 */
public class AdSwitchManager {

    public static boolean isBlockAd() {
        // Only the exact stored string "true" counts; a missing value reads as not blocked.
        return "true".equals(ZeusCache.getInstance().getString("zeus_ads_block"));
    }

    public static boolean isNoGeneralAd() {
        return ParamsUtils.getBoolean("zeus_ads_no_general_ad");
    }

    public static boolean isSwitchOn(AdType adType) {
        // For example, NATIVE_BANNER reads the key "zeus_ads_switch_native_banner".
        return ParamsUtils.getBoolean("zeus_ads_switch_" + adType.name().toLowerCase());
    }

    /**
     * Keeps the input order and returns a new list, which is empty when no plugin supports the
     * type.
     */
    public static List<IAdPlugin> selectPlugins(AdType adType, List<IAdPlugin> plugins) {
        List<IAdPlugin> selected = new ArrayList<>();
        for (IAdPlugin plugin : plugins) {
            if (plugin.isSupport(adType)) {
                selected.add(plugin);
            }
        }
        return selected;
    }
}
