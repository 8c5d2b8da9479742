/*
 * Single shared observer that counts started activities through application lifecycle callbacks;
 * isForeground reflects activity changes only after register has been called with any context.
 */
package com.tencent.klevin.base.observer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

// Counts started activities, so the app is in the foreground while one is started.
public class AppStateObserver implements Application.ActivityLifecycleCallbacks {
    private static final AppStateObserver INSTANCE = new AppStateObserver();
    /**
     * The number of activities between onStart and onStop; 0 means the app is in the background.
     */
    private int started;

    public static AppStateObserver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Unregistering first makes repeated register calls harmless, so starts are never counted
        // twice.
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at 0, because an activity started before registration can still report a stop,
        // which would otherwise drive the count negative.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
