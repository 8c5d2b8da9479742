/*
 * Process-wide singleton holding SDK helpers: the application context taken from the platform's
 * activity, parameter flags, one background worker and the permission list. Permissions gather
 * through addPermission and are requested in one batch by requestPermission. The stored callback
 * then runs once, when the matching result reaches onRequestPermissionsResult.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Context;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.proxy.ZeusApplicationProxy;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.ZeusPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZeusSDK {
    private static final String TAG = "ZeusSDK";
    /**
     * Request code that marks a permission result as this SDK's own; results with other codes are
     * ignored.
     */
    private static final int REQUEST_PERMISSION = 1200;
    private static final ZeusSDK sInstance = new ZeusSDK();
    /**
     * A single worker thread, so tasks posted here, such as HttpRequester.request, run one at a
     * time in posting order.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final List<String> permissions = new ArrayList<>();
    /**
     * Set by requestPermission and cleared after one run, so a second result with the same code
     * does nothing.
     */
    private Runnable permissionCallback;

    public static ZeusSDK getInstance() {
        return sInstance;
    }

    public Context getContext() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        // Null until the platform has an activity; ZeusCache, LoginStorage and
        // ActivityLifecycleManager all read their context from here.
        return activity != null ? activity.getApplicationContext() : null;
    }

    public boolean isOfflineGame() {
        return ParamsUtils.getBoolean("zeus_offline_game");
    }

    public boolean accountLogin() {
        return ParamsUtils.getBoolean("zeus_account_login");
    }

    public int getPayAmount() {
        return ZeusPay.getPaid(ZeusPay.PAID);
    }

    void addPermission(String permission) {
        permissions.add(permission);
    }

    public void requestPermission(Activity activity, Runnable callback) {
        // With no activity or no added permissions, nothing is requested and the callback is
        // neither stored nor ever run.
        if (activity != null && !permissions.isEmpty()) {
            permissionCallback = callback;
            activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION && permissionCallback != null) {
            LogUtils.d(TAG, "[permission result] " + Arrays.toString(permissions) + Arrays.toString(grantResults));
            // Runs whether permissions were granted or denied; the grant results are only logged.
            permissionCallback.run();
            permissionCallback = null;
        }
    }

    public void runOnMainThread(Runnable runnable) {
        ZeusApplicationProxy.runOnMainThread(runnable);
    }

    public void post(Runnable runnable) {
        queue.execute(runnable);
    }
}
