/*
 * Receives the server's third-party login result, requested by startThirdLogin, and reports it to
 * LoginManager as a third-party, non-refresh login. Failures are tracked as third_login_failed
 * rather than as channel failures.
 */
package com.zeus.core.impl.login;

import com.zeus.core.impl.module.login.entity.LoginResult;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.log.api.LogUtils;

final class ThirdLoginCallback implements Callback<LoginResult> {

    @Override
    public void onSuccess(LoginResult loginResult) {
        LogUtils.d(LoginManager.TAG, "[third login success] " + loginResult.toJsonString());
        LoginManager.notifyLoginSuccess(loginResult, true, false);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(LoginManager.TAG, "[third login failed] code=" + code + ",msg=" + msg);
        LoginManager.notifyLoginFailed(code, msg, true, false);
    }
}
