/*
 * Callbacks a host activity forwards to the SDK, one per activity event. Only onCreate receives
 * the activity, so an implementation that needs it later must keep it itself.
 */
package com.zeus.core.api.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IZeusActivityLifecycle {
    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    /**
     * Returns true when the implementation handled the key; ZeusActivityLifecycleImpl returns true
     * every time, after asking for the exit dialog.
     */
    boolean onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
