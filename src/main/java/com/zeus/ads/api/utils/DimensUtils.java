/*
 * Window width and height in pixels, read from the display metrics of the activity's resources
 * each call, with no caching.
 */
package com.zeus.ads.api.utils;

import android.app.Activity;

public final class DimensUtils {

    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
