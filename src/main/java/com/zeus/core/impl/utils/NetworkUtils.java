/*
 * Connectivity checks built on the system ConnectivityManager's active network.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // True as soon as an active network exists, even one that is not yet connected.
        return activeNetwork(context) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The stricter check: the active network must also report itself connected.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context makes both checks return false instead of throwing.
        return context == null ? null : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
