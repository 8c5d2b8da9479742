/*
 * Completes a successful phone login. It clears the dialog flag, finishes the activity it was
 * given, records phone as the stored login type, and reports the result as a third-party,
 * non-refresh login before tracking the phone success event.
 */
package com.zeus.core.impl.login;

import android.app.Activity;

import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.login.entity.LoginResult;
import com.zeus.core.impl.module.login.entity.LoginType;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.login.phone.PhoneLoginView;

final class PhoneLoginCallback implements PhoneLoginView.OnPhoneLoginListener{
    final Activity activity;

    PhoneLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        LoginManager.phoneDialogShowing = false;
        if (activity != null) {
            activity.finish();
        }
        LogUtils.d(LoginManager.TAG, "[phone login success] " + loginResult.toJsonString());
        // Storing PHONE makes later login calls eligible for a token refresh while phone login is
        // on. It also makes showPhoneLogin skip prefilling a uid.
        LoginStorage.saveLoginType(ZeusSDK.getInstance().getContext(), LoginType.PHONE);
        LoginManager.notifyLoginSuccess(loginResult, true, false);
        AnalyticsManager.getInstance().trackCustomEvent(LoginManager.EVT_PHONE_LOGIN_SUCCESS);
    }
}
