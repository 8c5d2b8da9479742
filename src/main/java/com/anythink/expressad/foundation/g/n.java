/*
 * Logs a message and throwable through Android's Log at error level.
 */
package com.anythink.expressad.foundation.g;

import android.util.Log;

public class n {
    public static void b(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
