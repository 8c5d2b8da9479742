/*
 * Reads and writes strings in one private preferences file named klevin_sp.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("klevin_sp", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString that
        // follows already sees the value.
        sp(context).edit().putString(key, value).apply();
    }
}
