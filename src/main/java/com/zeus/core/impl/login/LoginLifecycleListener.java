package com.zeus.core.impl.login;

import android.app.Activity;

import com.zeus.core.impl.ActivityLifecycleAdapter;

/**
 * A phone login host closed while its dialog had no success fails the login.
 */
final class LoginLifecycleListener extends ActivityLifecycleAdapter {

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The flag is cleared first, so the failure is reported only once.
        if (activity instanceof PhoneLoginActivity && LoginManager.phoneDialogShowing) {
            LoginManager.phoneDialogShowing = false;
            LoginManager.notifyLoginFailed(-1, "phone login closed", true, false);
        }
    }
}
