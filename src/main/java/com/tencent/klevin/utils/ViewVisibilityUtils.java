package com.tencent.klevin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

public class ViewVisibilityUtils {
    // Visible when shown on an interactive screen (if asked), at least minSize px on each edge and
    // with at least minRatio of its area inside the window.
    public static boolean isVisible(Context context, View view, int minSize, double minRatio, boolean checkScreen) {
        if (view == null || !view.isShown() || view.getWidth() < minSize || view.getHeight() < minSize) {
            return false;
        }
        // A screen that is off counts as not visible.
        if (checkScreen && !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive()) {
            return false;
        }
        Rect r = new Rect();
        // Example: a 100x200 view showing 100x100 with minRatio 0.5 passes, since 10000 >= 10000.
        // The double arithmetic avoids int overflow.
        return view.getGlobalVisibleRect(r) && (double) r.width() * r.height() >= minRatio * view.getWidth() * view.getHeight();
    }
}
