package com.teltavel.extend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltavel.engine.ModActivity;
import com.teltavel.engine.ModScript;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and plays the engine's part through ModScript.onCall. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<ModActivity> controller;
    protected ModActivity activity;

    @Before
    public void startGame() {
        // setup() runs create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(ModActivity.class).setup();
        activity = controller.get();
        // With debug mode on, the logged line also lists the arguments.
        call("Script.setDebugMode", "true");
    }

    /** Sends a command as the engine does; returns the line ScriptEngine logged for it. */
    protected static String call(String... args) {
        // Cleared so the last Mod line is this command's; a command that logs nothing makes
        // logs.get(-1) throw.
        ShadowLog.clear();
        ModScript.onCall(1, args);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Mod");
        return logs.get(logs.size() - 1).msg;
    }

    /** Waits for a log line of the tag that starts with prefix, running the main looper's work. */
    protected static String awaitLog(String tag, String prefix) throws InterruptedException {
        // About five seconds at most before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Copied before iterating because callbacks on other threads may log meanwhile.
            for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag(tag)))
                if (item.msg.startsWith(prefix))
                    return item.msg;
            Thread.sleep(10);
        }
        fail("no log line " + prefix);
        return null;
    }
}
