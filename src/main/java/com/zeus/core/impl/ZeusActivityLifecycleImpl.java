/*
 * Ignores every other lifecycle event, so the activity passed to onCreate is not kept. Back
 * presses always return true after asking for the exit dialog, so the host can treat the key as
 * handled. Permission results go to ZeusSDK unfiltered, and it decides whether they belong to its
 * own request.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.IZeusActivityLifecycle;

/**
 * The lifecycle found by name from ZeusPlatform.Lifecycle: the back key opens the exit dialog and
 * permission results reach ZeusSDK.
 */
public class ZeusActivityLifecycleImpl implements IZeusActivityLifecycle {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onBackPressed() {
        // exitGame posts the dialog to the main thread, so it appears only after this method has
        // returned.
        ZeusPlatform.getInstance().exitGame();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // ZeusSDK acts only on its own request code, so results of other requests are ignored
        // there.
        ZeusSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
