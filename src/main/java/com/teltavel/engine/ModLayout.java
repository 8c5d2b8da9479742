package com.teltavel.engine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The game's root layout: a full-screen FrameLayout made the activity's content view on the
 * first call. Runs on the UI thread.
 */
class ModLayout
{
  private static FrameLayout root;

  static void addView(View v) {
    // The view must have been created with the Activity as its Context, or this cast fails.
    Activity activity = (Activity)v.getContext();
    // A new activity gets a fresh root, so views never go into an earlier activity's layout.
    if (root == null || root.getContext() != activity) {
      root = new FrameLayout(activity);
      activity.setContentView(root);
    }
    root.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
