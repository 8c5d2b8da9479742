/*
 * Starts the game and passes each Activity lifecycle call to ModScript once the superclass has
 * handled it. onCreate readies the script side first, then builds the GL view from the display
 * size in pixels and the device's required GL ES version. Resume and pause go to ModView before
 * ModScript, so the view changes state before the script is told.
 */
package com.teltavel.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The game's start: registers the script commands, sets up the extend classes, puts the GL view
 * in the layout, and fans every lifecycle call out through ModScript.
 */
public class ModActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onInit is called before onCreate, and both run before the view exists.
    ModScript.onInit(this);
    ModScript.onCreate(this);

    DisplayMetrics dm = getResources().getDisplayMetrics();
    // reqGlEsVersion packs the major version in the upper 16 bits and the minor version in the
    // lower 16 bits, so GL ES 3.0 reads as 0x30000.
    int glVersion = ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion;
    // The sizes are the display's width and height in pixels at the time of creation.
    ModView.onCreate(this, dm.widthPixels, dm.heightPixels, glVersion);
  }

  @Override
  protected void onStart() {
    super.onStart();
    ModScript.onStart();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    ModScript.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The GL view resumes before the script hears of it; onPause keeps the same order.
    ModView.onResume();
    ModScript.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ModView.onPause();
    ModScript.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    ModScript.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ModScript.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    ModScript.onNewIntent(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ModScript.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ModScript.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ModScript.onConfigurationChanged(newConfig);
  }
}
