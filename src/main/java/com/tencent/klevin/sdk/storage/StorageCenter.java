/*
 * Keeps the application context passed to init in a package-visible static field for the package's
 * later use.
 */
package com.tencent.klevin.sdk.storage;

import android.content.Context;

public class StorageCenter {
    static Context context;

    public static void init(Context context) {
        StorageCenter.context = context.getApplicationContext();
    }
}
