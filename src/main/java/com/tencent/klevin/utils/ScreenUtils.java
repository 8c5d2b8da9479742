/*
 * Returns the current display's width and height in pixels as a two-element array, width first.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
