/*
 * Provides application services to script. ModScript.onInit calls onRegisterScript, which stores
 * the activity and registers the App.* script functions; each reads its arguments from the
 * ScriptEngine in order and may push one result. Clipboard access, downloads and runIntent are
 * posted to the UI thread, and a clipboard read answers later through the App.onClipboardData
 * callback. Metadata lookups and getRawFile answer synchronously, and notify schedules an alarm
 * that broadcasts to ModLocalNotificationReceiver.
 */
package com.teltavel.extend;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.teltavel.engine.Mod;
import com.teltavel.engine.ModLocalNotificationReceiver;
import com.teltavel.engine.ModLog;
import com.teltavel.engine.ModScript;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class App
{
  /**
   * Set only by onRegisterScript; the methods that use it need registration to have happened
   * first.
   */
  private static Activity activity = null;

  /**
   * Returned to script by App.getHostVersion.
   */
  public static String hostVersion = "1.6.0";

  /**
   * Returns at once; the download dialog is opened later on the UI thread.
   */
  public static void download(final String url) {
    Mod.postToUiThread(new Runnable() {
      @Override
      public void run() {
        DownloadDialog.download(url);
      }
    });
  }

  public static Activity getActivity() {
    return activity;
  }

  /**
   * Returns null when there is no meta-data block, the key is absent, the value is not a string,
   * or the component lookup fails.
   */
  public static String getActivityMetaData(String key) {
    int flags = PackageManager.GET_META_DATA;
    ActivityInfo info;
    String value = null;

    try {
      info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), flags);
      if (info.metaData != null)
        value = info.metaData.getString(key);
    }
    catch (PackageManager.NameNotFoundException ignored) {}
    
    return value;
  }

  /**
   * Same rules as getActivityMetaData, but reads the meta-data of the application element.
   */
  public static String getApplicationMetaData(String key) {
    int flags = PackageManager.GET_META_DATA;
    ApplicationInfo info;
    String value = null;

    try {
      info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), flags);
      if (info.metaData != null)
        value = info.metaData.getString(key);
    }
    catch (PackageManager.NameNotFoundException ignored) {}
    
    return value;
  }

  /**
   * Nothing is returned here; the result reaches script asynchronously as the App.onClipboardData
   * callback, posted to the script thread.
   */
  public static void getClipboardData() {
    Mod.postToUiThread(new Runnable() {
      @Override
      public void run() {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no primary clip, or no text in its item 0 (an image or a URI), the callback gets no
        // arguments. Otherwise it gets the text of item 0 as the only argument.
        if (!clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemAt(0).getText() == null) {

          ModScript.postCallback("App.onClipboardData");

        } else {

          ModScript.postCallback("App.onClipboardData",
              clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        }
      }
    });
  }

  /**
   * Reads a file by its exact entry name from the installed APK, scanning entries until the first
   * match. Returns null when no entry matches, when its recorded size is zero or unknown, or on
   * any IOException.
   */
  public static String getRawFile(String filename) {
    String value = null;
    ZipFile apkFile = null;
    String apkFilePath = activity.getApplicationInfo().sourceDir;

    try {
      apkFile = new ZipFile(apkFilePath);

      Enumeration<?> enumEntries = apkFile.entries();
      while (enumEntries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry)enumEntries.nextElement();
        if (entry.getName().equals(filename)) {
          // getSize is the uncompressed byte count, or -1 when unknown, which the size check below
          // treats as no content.
          int size = (int)entry.getSize();
          if (size > 0) {
            // Sized at one char per byte; multi-byte text decodes to fewer chars, e.g. the 6 UTF-8
            // bytes of "héllo" give 5, and length records how many slots were filled.
            char value_chars[] = new char[size];
            InputStreamReader reader = new InputStreamReader(apkFile.getInputStream(entry));
            int length = 0;
            int count;
            // read() may return fewer chars than asked for, so keep reading until full or at the end
            while (length < size && (count = reader.read(value_chars, length, size - length)) != -1)
              length += count;
            reader.close();
            // Only the filled part becomes the string, so unused buffer slots never appear in it.
            value = String.valueOf(value_chars, 0, length);
          }
          // Stops at the first matching name even when its size was not positive, leaving value
          // null.
          break;
        }
      }
    } catch (IOException error) {
      ModLog.e("App.getRawFile", error);
    } finally {
      // Closes the archive whenever it was opened, on success or failure.
      try {
        if (apkFile != null)
          apkFile.close();
        
      } catch (IOException erro) {
        ModLog.e("App.getRawFile close failed", erro);
      }
    }

    return value;
  }

  /**
   * Schedules a wall-clock wakeup alarm seconds from now that broadcasts the data to
   * ModLocalNotificationReceiver, with each bundle value sent as its toString text. A
   * repeatSeconds above zero makes it repeat at that interval.
   */
  public static void notify(int seconds, Bundle data, int repeatSeconds) {
    ModLog.i("Mod localNotificationInSeconds: Adding notification alarm");

    // Get alarm and scheduled time
    Calendar cal = Calendar.getInstance(); // Current time
    cal.setTimeInMillis(System.currentTimeMillis());
    // Example: seconds of 60 gives the current time plus 60,000 ms.
    cal.add(Calendar.SECOND, seconds);
    long scheduledTime = cal.getTimeInMillis();

    // Which class to run, with the notification details as extras
    Intent intent = new Intent(activity, ModLocalNotificationReceiver.class);
    for (String key : data.keySet()) 
      intent.putExtra(key, data.get(key).toString());

    // Request code 0. The receiver intent's extras do not affect PendingIntent matching, so later
    // calls get back the one already scheduled, with its extras replaced by this call's.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    AlarmManager alarm = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);

    if (repeatSeconds > 0) {
      // Starting from epoch 0 and adding repeatSeconds leaves repeatSeconds in milliseconds, so
      // 3600 becomes 3,600,000.
      cal.setTimeInMillis(0);
      cal.add(Calendar.SECOND, repeatSeconds);
      long repeatInterval = cal.getTimeInMillis();

      alarm.setRepeating(AlarmManager.RTC_WAKEUP, scheduledTime, repeatInterval, pendingIntent);

    } else {
      // A repeatSeconds of zero or less schedules a single alarm.
      alarm.set(AlarmManager.RTC_WAKEUP, scheduledTime, pendingIntent);
    }
  }

  /**
   * Called reflectively by ModScript.onInit with the activity. Each function consumes its
   * arguments with the next calls, so the order of those calls is the order in which the script
   * must pass them.
   */
  public static void onRegisterScript(Activity a) {
    activity = a;

    // sendMail, shareText and shareImage start their activity directly on the thread running the
    // script function, unlike runIntent, which posts to the UI thread.
    ScriptEngine.register("App.sendMail", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        String email = e.nextString();
        String subject = e.nextString();

        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + email));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(i);
      }
    });
    ScriptEngine.register("App.shareText", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        String text = e.nextString();
        String message = e.nextString();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(i, message));
      }
    });
    ScriptEngine.register("App.shareImage", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        String path = e.nextString();
        String message = e.nextString();

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(i, message));
      }
    });
    ScriptEngine.register("App.exit", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        // The first argument, or zero, becomes the process exit status.
        System.exit(e.nextIntOrZero());
      }
    });
    ScriptEngine.register("App.notify", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        // Java evaluates arguments left to right, so the script passes the delay in seconds, then
        // the data table, then an optional repeat interval that defaults to 0.
        App.notify(e.nextIntOrZero(), e.nextBundle(), e.nextInt(0));
      }
    });
    ScriptEngine.register("App.runIntent", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        String action = e.nextString();
        String uri = e.nextString();
        runIntent(action, uri);
      }
    });
    ScriptEngine.register("App.setCrashReporter", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        String crashUrl = e.nextString();
        ModLog.setCrashReporter(crashUrl);
      }
    });
    ScriptEngine.register("App.getRawFile", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        String filename = e.nextString();
        // The whole file is read before the push; when nothing is found, null is passed to
        // pushString.
        e.pushString(App.getRawFile(filename));
      }
    });
    ScriptEngine.register("App.download", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        App.download(e.nextString());
      }
    });
    ScriptEngine.register("App.getHostVersion", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        e.pushString(hostVersion);
      }
    });
    ScriptEngine.register("App.getActivityMetaData", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        e.pushString(getActivityMetaData(e.nextString()));
      }
    });
    ScriptEngine.register("App.getApplicationMetaData", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) {
        e.pushString(getApplicationMetaData(e.nextString()));
      }
    });
    ScriptEngine.register("App.setClipboardData", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) { App.setClipboardData(e.nextString()); }
    });
    // Pushes nothing; the text arrives later through App.onClipboardData.
    ScriptEngine.register("App.getClipboardData", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) { App.getClipboardData(); }
    });
    // The first argument is the package set on the intent, limiting which app may handle it; the
    // second is the id in the details link and defaults to this app's own package. Any exception,
    // including no matching activity, is logged and dropped.
    ScriptEngine.register("App.openMarket", new ScriptFunction() {
      @Override
      public void execute(ScriptEngine e) 
      { 
        try
        {
          String packageName = e.nextString();
          Uri uri = Uri.parse("market://details?id=" + e.nextStringOr(activity.getPackageName()));
          Intent i = new Intent(Intent.ACTION_VIEW, uri);
          i.setPackage(packageName);
          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activity.startActivity(i);
        } catch (Exception error)
        {
          ModLog.e("App.openMarket", error);
        }
      }
    });
  }

  /**
   * The intent carries only the action and the data parsed as a URI, with no category or flags.
   */
  public static void runIntent(final String action, final String data) {
    Mod.postToUiThread(new Runnable() {
      @Override
      public void run() {
        Intent i = new Intent();
        i.setAction(action);
        i.setData(Uri.parse(data));
        activity.startActivity(i);
      }
    });
  }

  public static void setClipboardData(final String value) {
    Mod.postToUiThread(new Runnable() {
      @Override
      public void run() {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with the value as plain text.
        ClipData clip = ClipData.newPlainText("label", value);
        clipboard.setPrimaryClip(clip);
      }
    });
  }
}
