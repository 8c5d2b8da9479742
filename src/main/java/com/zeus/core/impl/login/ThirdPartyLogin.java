/*
 * Sends login requests to the backend. thirdLogin sends a third-party user's id, name and extra
 * data to login/third, and autoLogin sends a per-device id to login/auto. Both report through the
 * typed requestServer on the calling thread. getToken reads the token from the last saved login
 * result.
 */
package com.zeus.core.impl.login;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.module.login.entity.LoginResult;

import java.util.UUID;

final class ThirdPartyLogin {

    static String getToken(Context context) {
        LoginResult result = LoginStorage.getLastLoginResult(context);
        return result != null ? result.getToken() : null;
    }

    static void thirdLogin(Context context, String userId, String userName, String thirdExt, Callback<LoginResult> callback) {
        HttpRequester.requestServer("login/third", new JSONObject().fluentPut("userId", userId).fluentPut("userName", userName)
                .fluentPut("thirdExt", thirdExt), LoginResult.class, callback);
    }

    /**
     * The guest account of this device.
     */
    static void autoLogin(Context context, Callback<LoginResult> callback) {
        String deviceId = ZeusCache.getInstance().getString("zeus_device_id");
        // The device id is made once and kept in ZeusCache. While the cache has no context, the
        // save is dropped, so each call makes a fresh id.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            ZeusCache.getInstance().saveString("zeus_device_id", deviceId);
        }
        HttpRequester.requestServer("login/auto", new JSONObject().fluentPut("deviceId", deviceId), LoginResult.class, callback);
    }
}
