package com.zeus.core.impl.login;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.api.ZeusPlatform;

/**
 * Opens the phone login in its own host activity, so a success closes that activity, not the game.
 */
final class PhoneLoginTask implements Runnable {

    @Override
    public void run() {
        // Requires the platform activity to be set.
        Activity activity = ZeusPlatform.getInstance().getActivity();
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }
}
