/*
 * Handles the refresh of a cached third-party login token. On success it copies the new third
 * token and info into the cached result and reports it as a third-party refresh login. On failure
 * it tracks refresh_token_failed and falls back to phone or channel login, using the flags
 * captured when the refresh started.
 */
package com.zeus.core.impl.login;

import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.impl.module.login.entity.LoginResult;
import com.zeus.core.impl.module.login.entity.RefreshResult;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.log.api.LogUtils;

final class RefreshTokenCallback implements Callback<RefreshResult> {
    final LoginResult loginResult;
    final boolean phoneLogin;
    final boolean force;

    RefreshTokenCallback(LoginResult loginResult, boolean phoneLogin,boolean force) {
        this.loginResult = loginResult;
        this.phoneLogin = phoneLogin;
        this.force = force;
    }

    @Override
    public void onSuccess(RefreshResult refreshResult) {
        // Updates the cached LoginResult that login passed in; notifyLoginSuccess then saves it
        // back to third-party storage.
        loginResult.setThirdToken(refreshResult.getThirdToken());
        loginResult.setThirdInfo(refreshResult.getThirdInfo());
        LogUtils.d(LoginManager.TAG, "[refresh third login success] " + loginResult.toJsonString());
        LoginManager.notifyLoginSuccess(loginResult, true, true);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(LoginManager.TAG, "[refresh third login info failed] code=" + code + ",msg=" + msg);
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent("refresh_token_failed");
        AnalyticsManager.getInstance().trackLogin(event);
        // loginInProgress is still true here, so going through login would return early. That is
        // why the fallback calls the start methods directly.
        if(phoneLogin){
            LoginManager.startPhoneLogin();
        }else{
            LoginManager.startChannelLogin(force);
        }
    }
}
