package com.teltavel.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game in its host: Robolectric launches ModActivity, then this class plays the
 * engine's part and sends a few script commands through ModScript.onCall. Prints what they log.
 * Run: mvn -B test -Dtest=ModActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class ModActivityExample {
    @Test
    public void run() throws Exception {
        // Echoes every Log call to stdout; that output is what the example shows.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(ModActivity.class).setup();
        String[][] commands = {
            {"Script.setDebugMode", "true"},
            {"App.getHostVersion"},
            {"Device.getWidth"}, {"Device.getHeight"}, {"Device.getSystemVersion"},
            {"SIMCard.getProvidersName"},
            {"App.setClipboardData", "hello from the script"},
            {"App.getClipboardData"},
        };
        for (String[] command : commands) {
            // The return value is how many values the command pushed back.
            int pushed = ModScript.onCall(1, command);
            System.out.println("  -> " + command[0] + " pushed " + pushed + " value(s)");
            // Runs main-thread work the command posted before the next command is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200); // the callback runs on the script (GL) thread
        // Stops the echo so later tests in the same JVM stay quiet.
        ShadowLog.stream = null;
    }
}
