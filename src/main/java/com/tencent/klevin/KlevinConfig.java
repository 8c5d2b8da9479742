/*
 * Holds the app id and test flag given at construction, and fills in the bundle name and version
 * from the PackageManager when checkValidity succeeds. Until then, the bundle and version getters
 * return null.
 */
package com.tencent.klevin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.klevin.utils.StringUtils;

public class KlevinConfig {
    private final String appId;
    private final boolean testEnv;
    private String appVersion;
    private String appBundle;

    public KlevinConfig(String appId, boolean testEnv) {
        this.appId = appId;
        this.testEnv = testEnv;
    }

    // Valid with an app id; the bundle and version come from the app's package.
    public boolean checkValidity(Context context) {
        if (StringUtils.isEmpty(appId)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package data; versionName can itself be null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appBundle = info.packageName;
            appVersion = info.versionName;
        } catch (Exception e) {
            // A failed lookup makes the config invalid; it throws before either field is set, so
            // they keep their earlier values.
            return false;
        }
        return true;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppBundle() {
        return appBundle;
    }

    public boolean isTestEnv() {
        return testEnv;
    }
}
