/*
 * Static helpers that write one debug line per ad step in the form "[TYPE step] scene"; for
 * example, onShow(BANNER, "main") logs "[BANNER show] main". Only failures go to error level, and
 * they add the code and message.
 */
package com.zeus.ads.impl.api;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.log.api.LogUtils;

/**
 * One log line per step of an ad: call, request, loaded, shown, clicked, failed.
 */
public class ZeusAdsDebugLog {
    private static final String TAG = ZeusAdsDebugLog.class.getName();

    public static void callShow(AdType adType, String scene) {
        LogUtils.d(TAG, "[" + adType + " call show] " + scene);
    }

    public static void onRequest(AdType adType, String scene) {
        LogUtils.d(TAG, "[" + adType + " request] " + scene);
    }

    public static void onLoaded(AdType adType, String scene) {
        LogUtils.d(TAG, "[" + adType + " loaded] " + scene);
    }

    public static void onShow(AdType adType, String scene) {
        LogUtils.d(TAG, "[" + adType + " show] " + scene);
    }

    public static void onClick(AdType adType, String scene) {
        LogUtils.d(TAG, "[" + adType + " click] " + scene);
    }

    /**
     * For example, onFailed(NATIVE_BANNER, "s", 3, "x") logs "[NATIVE_BANNER failed] s
     * code=3,msg=x".
     */
    public static void onFailed(AdType adType, String scene, int code, String msg) {
        LogUtils.e(TAG, "[" + adType + " failed] " + scene + " code=" + code + ",msg=" + msg);
    }
}
