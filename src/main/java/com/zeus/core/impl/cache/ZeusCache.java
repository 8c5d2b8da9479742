/*
 * Fetches the zeus_cache preferences through ZeusSDK's context on every read and write. While that
 * context is null, reads give null and saves are dropped without error.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * String store on the SDK context; nothing is kept before init.
 */
public class ZeusCache {
    private static final ZeusCache sInstance = new ZeusCache();

    public static ZeusCache getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString(key, null) : null;
    }

    public void saveString(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply writes to disk in the background, but getString sees the new value at once.
            preferences.edit().putString(key, value).apply();
        }
    }

    private static SharedPreferences preferences() {
        Context context = ZeusSDK.getInstance().getContext();
        return context != null ? context.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE) : null;
    }
}
