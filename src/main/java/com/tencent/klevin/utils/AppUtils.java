/*
 * Static helpers that read package names, report foreground state and launch another installed
 * app.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.klevin.base.observer.AppStateObserver;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // getPackageArchiveInfo returns null for an unreadable or non-APK file, which is reported
        // here as an empty string.
        return info == null ? "" : info.packageName;
    }

    public static boolean isAppForeground(Context context) {
        // The context argument is unused; foreground state comes from the shared AppStateObserver.
        return AppStateObserver.getInstance().isForeground();
    }

    public static void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK is needed because the context may not be an Activity; a package with no
            // launch intent does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
