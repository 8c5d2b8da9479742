/*
 * Single shared receiver that, once registered, logs network availability and type on each
 * CONNECTIVITY_ACTION broadcast.
 */
package com.tencent.klevin.base.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.NetworkUtils;

// Logs each connectivity change.
public class NetworkStateObserver extends BroadcastReceiver {
    private static final NetworkStateObserver INSTANCE = new NetworkStateObserver();

    public static NetworkStateObserver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        // Registers on the application context, so the receiver is not tied to the lifetime of the
        // calling activity.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the current state through NetworkUtils rather than from the intent's extras.
        ARMLog.i("KLEVINSDK_network", "network available=" + NetworkUtils.isNetworkAvailable(context) + " type=" + NetworkUtils.getNetworkType(context));
    }
}
