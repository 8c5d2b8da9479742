/*
 * Holds one shared instance that registers activity lifecycle listeners with the application
 * behind ZeusSDK's context.
 */
package com.zeus.core.impl;

import android.app.Application;

public class ActivityLifecycleManager {
    private static final ActivityLifecycleManager sInstance = new ActivityLifecycleManager();

    public static ActivityLifecycleManager getInstance() {
        return sInstance;
    }

    /**
     * Must run once the platform has an activity. With a null context the cast passes, but the
     * register call throws NullPointerException.
     */
    public void addActivityLifecycleListener(Application.ActivityLifecycleCallbacks listener) {
        ((Application) ZeusSDK.getInstance().getContext()).registerActivityLifecycleCallbacks(listener);
    }
}
