package com.zeus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared steps of the zeus tests: a game activity with the SDK started, config, input dialogs, the post queue. */
public final class ZeusTests {

    /**
     * Starts the SDK with no policy callback. The policy dialog is left open.
     */
    public static Activity init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusPlatform.getInstance().init(activity, null);
        return activity;
    }

    /** Waits until everything posted to the SDK queue so far has run. */
    public static void flush() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        ZeusSDK.getInstance().post(latch::countDown);
        // Fails if the queue has not reached the latch within 10 s.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** Points the JVM proxy settings at a local server on this port, or clears them for 0. */
    public static void proxyTo(int port) {
        if (port == 0) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        } else {
            // Only http.* properties are set. https.* is left as it was.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Sets a meta-data value of this test's application. */
    public static void config(String key, String value) {
        // Edits the meta-data of the installed package info for com.alphab in place. The value
        // stays for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.alphab").applicationInfo.metaData.putString(key, value);
    }

    /** Types the values into the fields of the latest input dialog and presses OK. */
    public static void enter(String... values) {
        // Idle first so a dialog posted to the main looper is showing. Values fill the dialog's
        // children by index, and each child must be an EditText.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real-name registration through the SDK's dialog. */
    public static void certify(String idCard) throws InterruptedException {
        ZeusPlatform.getInstance().realNameCertification(null);
        // A name, then the ID number.
        enter("Zhang San", idCard);
        flush();
    }
}
