/*
 * Builds and posts a notification from the broadcast's extras. On Android 8.0 and later it first
 * registers the channel, which those versions require before posting. It then sets the app's icon,
 * the texts and, when there is one, a launch intent.
 */
package com.teltavel.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the notification that App.notify scheduled. The script's data keys are "title" and
 * "message"; a tap opens the game.
 */
public class ModLocalNotificationReceiver extends BroadcastReceiver
{
  private static final String CHANNEL_ID = "mod_local";

  @Override
  public void onReceive(Context context, Intent intent) {
    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel whose id already exists changes nothing, so each broadcast can repeat
      // this call.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
      builder = new Notification.Builder(context, CHANNEL_ID);
    } else {
      builder = new Notification.Builder(context);
    }

    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // getLaunchIntentForPackage gives null when the package has no launcher activity, and the
    // notification then has no tap action.
    if (launch != null)
      builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));

    builder.setSmallIcon(context.getApplicationInfo().icon)
        .setContentTitle(intent.getStringExtra("title"))
        .setContentText(intent.getStringExtra("message"))
        .setAutoCancel(true);
    // The id is always 0, so a new notification replaces one still on screen.
    manager.notify(0, builder.build());
  }
}
