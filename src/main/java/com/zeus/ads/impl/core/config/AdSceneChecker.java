package com.zeus.ads.impl.core.config;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.impl.utils.ParamsUtils;

public class AdSceneChecker {

    // A scene may show ads unless the config (meta-data zeus_ads_off_<scene>) turns it off.
    public static boolean canShow(AdType adType, String scene) {
        // Scene "menu" reads zeus_ads_off_menu; a null scene reads zeus_ads_off_null.
        return !ParamsUtils.getBoolean("zeus_ads_off_" + scene);
    }
}
