/*
 * Receives the result of the offline auto-login request and passes it to LoginManager as a
 * non-third-party, non-refresh login, so success is cached as the auto-login result and failure is
 * tracked as auto_login_failed.
 */
package com.zeus.core.impl.login;

import com.zeus.core.impl.module.login.entity.LoginResult;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.log.api.LogUtils;

final class AutoLoginCallback implements Callback<LoginResult>{
    @Override
    public void onSuccess(LoginResult loginResult) {
        LogUtils.d(LoginManager.TAG, "[auto login success] " + loginResult.toJsonString());
        LoginManager.notifyLoginSuccess(loginResult, false, false);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(LoginManager.TAG, "[auto login failed] code=" + code + ",msg=" + msg);
        LoginManager.notifyLoginFailed(code, msg, false, false);
    }
}
