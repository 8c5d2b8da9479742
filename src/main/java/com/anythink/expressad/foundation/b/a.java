package com.anythink.expressad.foundation.b;

import android.content.Context;

/**
 * The SDK core's global holder: keeps the Context the SDK's init gives it.
 */
public class a {
    /**
     * One shared instance for the whole process.
     */
    private static final a c = new a();
    /**
     * Volatile, so a Context set on one thread is seen by readers on other threads.
     */
    private volatile Context e;

    public static a b() {
        return c;
    }

    public void a(Context context) {
        e = context;
    }

    public Context d() {
        return e;
    }
}
