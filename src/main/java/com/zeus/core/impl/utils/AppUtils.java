/*
 * Process-wide helpers: one ends the app, the other starts an activity without throwing when no
 * app handles the intent.
 */
package com.zeus.core.impl.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zeus.core.api.ZeusPlatform;

public class AppUtils {

    public static void exitApp() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        // Ends the process even when no activity is known; nothing after this call runs.
        Process.killProcess(Process.myPid());
    }

    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
