package com.zeus.standin;

import android.util.Log;

import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.util.Arrays;

/**
 * Stand-in for the channel SDK: logs in the one local channel user, or answers 301 (no channel
 * login, and isLoginEnabled says false) when the system property zeus.channel.offline is true;
 * every other call is logged.
 */
public final class ChannelSdk {
    private static final String TAG = "ChannelSdk";

    public static boolean isLoginEnabled() {
        return !Boolean.getBoolean("zeus.channel.offline");
    }

    public static void login(OnChannelLoginListener listener) {
        if (!isLoginEnabled()) {
            listener.onLoginFailed(301, "no channel login");
        } else {
            listener.onLoginSuccess(new ChannelUserInfo("local", "Local Player", "{\"channel\":\"local\"}"));
        }
    }

    public static void call(String method, Object... args) {
        Log.d(TAG, method + " " + Arrays.toString(args));
    }
}
