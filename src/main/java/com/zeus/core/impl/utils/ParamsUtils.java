/*
 * Reads values by key from the manifest meta-data of the app held by ZeusSDK and returns them as
 * strings or booleans.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zeus.core.impl.ZeusSDK;

/**
 * SDK configuration: the application's manifest meta-data.
 */
public class ParamsUtils {

    public static String getString(String key) {
        try {
            Context context = ZeusSDK.getInstance().getContext();
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value != null ? String.valueOf(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBoolean(String key) {
        // Only the exact text "true" counts; a boolean meta-data true becomes "true" through
        // String.valueOf, and anything else or absent gives false.
        return "true".equals(getString(key));
    }
}
