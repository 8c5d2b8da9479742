/*
 * Reads connectivity facts: whether a network is up, its type code, the first non-loopback IPv4
 * address and the SIM operator code. Each lookup catches failures and returns a neutral value of
 * null, 0 or an empty string.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable t) {
            // A missing service or a permission error counts as no network.
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // 0 none, 1 wifi, 2 mobile, 3 other.
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected also reports 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Example: an active Ethernet network is neither wifi nor mobile, so it gives 3.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static String getIp() {
        try {
            // Interfaces are scanned in system order and the first match wins, so with wifi and
            // cellular both up the result depends on that order; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            // no interfaces readable
        }
        // With no suitable address, or an unreadable interface list, the result is an empty
        // string.
        return "";
    }

    // The SIM operator's MCC+MNC, "" without one.
    public static String getCarrier(Context context) {
        try {
            String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            return op == null ? "" : op;
        } catch (Throwable t) {
            return "";
        }
    }
}
