package com.zeus.core.impl.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * A phone login host closed while its dialog had no success fails the login.
 */
final class LoginLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof PhoneLoginActivity && LoginManager.phoneDialogShowing) {
            LoginManager.phoneDialogShowing = false;
            LoginManager.notifyLoginFailed(-1, "phone login closed", true, false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
