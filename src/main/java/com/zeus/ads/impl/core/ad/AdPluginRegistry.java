/*
 * Process-wide registry mapping each platform to its plugin. Registering a second plugin for a
 * platform replaces the first but keeps that platform's original place in the order.
 */
package com.zeus.ads.impl.core.ad;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad plugins in use, one per platform, in the order they were registered.
 */
public class AdPluginRegistry {
    private static final AdPluginRegistry instance = new AdPluginRegistry();
    private final Map<AdPlatform, IAdPlugin> plugins = new LinkedHashMap<>();

    public static AdPluginRegistry getInstance() {
        return instance;
    }

    public synchronized void register(IAdPlugin plugin) {
        plugins.put(plugin.getAdPlatform(), plugin);
    }

    public synchronized List<IAdPlugin> getPlugins() {
        // Returns a copy, so callers can iterate while others register.
        return new ArrayList<>(plugins.values());
    }
}
