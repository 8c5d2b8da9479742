/*
 * Logs under the tag "Mod" and installs, at most once, a default uncaught-exception handler. That
 * handler posts the stack trace as UTF-8 text to the current crash URL from a separate thread and
 * waits up to ten seconds. It then passes the exception to the handler that was there before.
 * crashUrl is volatile, so the handler reads the latest URL set from any thread.
 */
package com.teltavel.engine;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Logging for the bridge, and the crash reporter that posts an uncaught exception's stack trace
 * to a URL before the previous handler runs.
 */
public class ModLog
{
  private static final String TAG = "Mod";

  private static volatile String crashUrl = null;
  private static Thread.UncaughtExceptionHandler previousHandler = null;
  /**
   * Read and written only inside the synchronized setCrashReporter.
   */
  private static boolean reporterInstalled = false;

  public static void i(String msg) {
    Log.i(TAG, msg);
  }

  public static void e(String msg, Throwable t) {
    Log.e(TAG, msg, t);
  }

  /**
   * Installs the handler once; later calls only change the URL.
   */
  public static synchronized void setCrashReporter(String url) {
    crashUrl = url;
    if (reporterInstalled)
      return;

    reporterInstalled = true;
    // Kept so the crash still reaches the earlier handler, which may end the process.
    previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        // The trace and the URL are read once on the crashing thread before the sender starts.
        final String report = Log.getStackTraceString(ex);
        final String url = crashUrl;
        // A null URL skips the post and goes straight to the earlier handler.
        if (url != null) {
          Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
              sendReport(url, report);
            }
          });
          sender.start();
          try {
            // The timed join limits the wait to 10 s, whether or not the post has finished.
            sender.join(10000);
          } catch (InterruptedException ignored) {}
        }
        if (previousHandler != null)
          previousHandler.uncaughtException(thread, ex);
      }
    });
  }

  private static void sendReport(String url, String report) {
    try {
      HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
      OutputStream out = conn.getOutputStream();
      out.write(report.getBytes("UTF-8"));
      out.close();
      // Reading the response code makes the request complete before the connection is closed.
      conn.getResponseCode();
      conn.disconnect();
    } catch (Exception e) {
      Log.e(TAG, "crash report failed", e);
    }
  }
}
