/*
 * Exercises the App commands against a started game. A local HttpServer on a free port records the
 * body posted to /crash and serves 200000 bytes at /files/game.bin. Tests cover metadata and
 * raw-file lookups with and without metadata, the clipboard round trip through a dispatched
 * callback, and the intents built for mail, share, view and market. They also cover an alarm whose
 * broadcast becomes a notification, the crash reporter posting before the earlier handler runs,
 * and the download dialog on success and on failure. The server starts before and stops after each
 * test.
 */
package com.teltavel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alphab.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppCommandsTest extends GameTestBase {
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, hence an AtomicReference.
     */
    private final AtomicReference<String> posted = new AtomicReference<>();
    /**
     * 200000 zero bytes; only the downloaded length is checked.
     */
    private final byte[] file = new byte[200000];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back. Backlog 0 asks for the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", ex -> {
            posted.set(new String(readAll(ex.getRequestBody()), "UTF-8"));
            // A length of -1 tells HttpServer no response body follows.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.createContext("/files/game.bin", ex -> {
            // The exact length is sent up front, so the client knows the size of the body.
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Reads one byte at a time until read returns -1 at end of stream.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) out.write(b);
        return out.toByteArray();
    }

    @Test
    public void infoMetaDataAndRawFile() {
        // call returns the logged line, whose value follows " = ".
        assertTrue(call("App.getHostVersion").endsWith(" = 1.6.0"));
        assertTrue(call("App.getActivityMetaData", "screen.orientation").endsWith(" = landscape"));
        assertTrue(call("App.getApplicationMetaData", "app.channel").endsWith(" = local"));
        // A found entry must not log nil. Matching ") = nil" ties the check to the value right
        // after the argument list.
        assertFalse(call("App.getRawFile", "res/layout/download.xml").endsWith(") = nil"));
        assertTrue(call("App.getRawFile", "no/such/entry").endsWith(" = nil"));

        // Clears both the application's and every activity's metadata, so the lookups meet null
        // bundles and must push nil.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.applicationInfo.metaData = null;
        for (ActivityInfo a : info.activities)
            a.metaData = null;
        assertTrue(call("App.getActivityMetaData", "screen.orientation").endsWith(" = nil"));
        assertTrue(call("App.getApplicationMetaData", "app.channel").endsWith(" = nil"));
    }

    @Test
    public void clipboardDataComesBackThroughTheCallback() throws Exception {
        call("App.setClipboardData", "hello");
        call("App.getClipboardData");
        // The clipboard text comes back later as a dispatched App.onClipboardData, so the test
        // waits for that log line instead of reading call's result.
        awaitLog("Mod", "ModScript.dispatch App.onClipboardData[\"hello\"]");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A URI clip holds no text, so the callback is expected with no arguments.
        clipboard.setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://images/1")));
        call("App.getClipboardData");
        awaitLog("Mod", "ModScript.dispatch App.onClipboardData[]");
    }

    @Test
    public void outsideActivitiesGetTheIntentsBuilt() {
        call("App.sendMail", "a@b.c", "Hi");
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:a@b.c", i.getDataString());
        assertEquals("Hi", i.getStringExtra(Intent.EXTRA_SUBJECT));

        call("App.shareText", "text", "Share");
        // Shares are wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        i = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text", i.getStringExtra(Intent.EXTRA_TEXT));

        call("App.shareImage", "/sdcard/a.png", "Share");
        i = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file:///sdcard/a.png", i.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        call("App.runIntent", Intent.ACTION_VIEW, "https://example.org/");
        // Idles the main looper first, so a start posted to it has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());

        call("App.openMarket", "com.store");
        i = shadowOf(activity).getNextStartedActivity();
        // The market URI names the host's own package, while the argument becomes the intent's
        // target package.
        assertEquals("market://details?id=com.alphab", i.getDataString());
        assertEquals("com.store", i.getPackage());
    }

    @Test
    public void notifySetsAnAlarmWhoseBroadcastBecomesANotification() throws Exception {
        // The third argument is passed through as given. The notification checked below is
        // expected to carry the second call's title and message.
        call("App.notify", "30", "{\"title\":\"Bonus\",\"message\":\"Come back\"}", "0");
        call("App.notify", "60", "{\"title\":\"Energy\",\"message\":\"Full again\"}", "0");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // operation is the PendingIntent the alarm would fire. send delivers its broadcast, and
        // idling runs the receiver that posts the notification.
        PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void crashReporterPostsTheStackTraceBeforeThePreviousHandler() {
        // The default handler is process-wide, so it is put back in finally to keep it from
        // leaking into later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<String> atPrevious = new AtomicReference<>();
        // This handler copies the posted body when it is reached. A non-null result proves the
        // POST finished before the chain reached it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> atPrevious.set(posted.get()));
        try {
            call("App.setCrashReporter", url("/crash"));
            // Calls whatever handler setCrashReporter installed, as an uncaught exception would.
            Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // The body starts with the exception's toString, the first line of its stack trace.
            assertTrue(atPrevious.get().startsWith("java.lang.IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private void awaitDismissed(android.app.Dialog dialog) throws InterruptedException {
        // Up to 500 rounds, 10 ms apart with the looper idled, about five seconds in all, before
        // the final check fails.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadShowsProgressUntilDoneAndClosesOnFailureToo() throws Exception {
        call("App.download", url("/files/game.bin"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        awaitDismissed(dialog);
        // After a full download the text reads 100%, and the file in the cache dir matches the
        // served 200000 bytes.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertEquals(file.length, new File(activity.getCacheDir(), "game.bin").length());

        ((TextView) dialog.findViewById(R.id.text)).setText("0%");
        // This path has no handler on the server, so the download is expected to fail.
        call("App.download", url("/missing"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two dialog shows are counted across both downloads.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The dialog must close on failure too, with its text left at 0%.
        awaitDismissed(dialog);
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }
}
