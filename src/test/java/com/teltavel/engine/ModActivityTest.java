/*
 * Checks ModActivity after GameTestBase has started it. Commands must be registered per prefix,
 * SIMCard and DownloadDialog set up, and a full-width GLSurfaceView placed first in the root.
 * Every lifecycle callback must run without an ERROR log. Touches must reach the engine with
 * rounded coordinates, and renderer calls and ModScript.run must reach the engine, with the script
 * started only once. Engine counters are read through EngineProbe and persist across tests, so
 * expectations are relative to values read before acting.
 */
package com.teltavel.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.teltavel.extend.GameTestBase;
import com.teltavel.extend.ScriptEngine;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ModActivityTest extends GameTestBase {

    /**
     * Matches the prefix plus a dot: with prefix App, "App.x" counts but "AppStore.x" does not.
     */
    private static int registered(Map<String, ?> commands, String prefix) {
        int n = 0;
        for (String name : commands.keySet())
            if (name.startsWith(prefix + "."))
                n++;
        return n;
    }

    @Test
    public void startRegistersCommandsSetsUpAndShowsTheGlView() throws Exception {
        // commands is a private static field, so it is read by reflection with a null target.
        Field field = ScriptEngine.class.getDeclaredField("commands");
        field.setAccessible(true);
        Map<String, ?> commands = (Map<String, ?>) field.get(null);
        // Exact counts per prefix, so adding or removing a command under one of these prefixes
        // changes the expected number.
        assertEquals(15, registered(commands, "App"));
        assertEquals(20, registered(commands, "Device"));
        assertEquals(2, registered(commands, "Dialog"));
        assertEquals(2, registered(commands, "SIMCard"));
        assertEquals(14, registered(commands, "TalkingData"));
        assertEquals(1, registered(commands, "Xyx233"));

        // ModScript.onCreate set up SIMCard and DownloadDialog
        assertTrue(call("SIMCard.getProvidersName").endsWith(" = CMCC"));
        // DownloadDialog is loaded by name and its static instance read by reflection. The
        // instance's context must be the very activity the test started.
        Class<?> downloadDialog = Class.forName("com.teltavel.extend.DownloadDialog");
        Field instance = downloadDialog.getDeclaredField("instance");
        Field context = downloadDialog.getDeclaredField("context");
        instance.setAccessible(true);
        context.setAccessible(true);
        assertSame(activity, context.get(instance.get(null)));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds one root group, and the GL view must be that group's first child.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void everyLifecycleFanOutRuns() {
        // Goes from pause back to resume, then through a configuration change and a new intent. An
        // activity result and a permission reply follow before the activity is torn down.
        controller.pause().stop().restart().start().resume()
            .configurationChange(activity.getResources().getConfiguration())
            .newIntent(new Intent("x"));
        activity.startActivityForResult(new Intent("y"), 1);
        shadowOf(activity).receiveResult(new Intent("y"), Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();
        // The test passes as long as no Mod log line is at ERROR level; warnings and lower are
        // allowed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mod"))
            assertNotEquals(android.util.Log.ERROR, item.type);
    }

    @Test
    public void touchEventsReachTheEngineQueue() {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        GLSurfaceView view = (GLSurfaceView) root.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Index 0 is a running count kept by the engine across tests, so every expectation is
        // counted from before.
        int before = EngineProbe.lastTouch()[0];

        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10.4f, 20.6f, 0));
        // Coordinates are rounded, not truncated: 10.4 gives 10 and 20.6 gives 21. The fifth
        // value, 1, marks the finger as down.
        assertArrayEquals(new int[]{before + 1, 0, 0, 0, 1, 10, 21}, EngineProbe.lastTouch());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 30f, 40f, 0));
        // A move is recorded as another touch that keeps down at 1.
        assertArrayEquals(new int[]{before + 2, 0, 0, 0, 1, 30, 40}, EngineProbe.lastTouch());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 31f, 41f, 0));
        // Up records down as 0 at the up position.
        assertArrayEquals(new int[]{before + 3, 0, 0, 0, 0, 31, 41}, EngineProbe.lastTouch());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
        // Cancel adds no touch, so the count stays at before + 3.
        assertEquals(before + 3, EngineProbe.lastTouch()[0]);

        // The first of two fingers lifts: only it is released, the second is still pressed.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 1 gets id 1; pointer 0 keeps the default id 0 at 0,0.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 50f;
        at[1].y = 60f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0));
        // The count rises by 2, one entry per pointer. The last entry is pointer 1, still down at
        // 50,60, so pointer 0's release comes before it.
        assertArrayEquals(new int[]{before + 5, 0, 0, 1, 1, 50, 60}, EngineProbe.lastTouch());
    }

    @Test
    public void rendererCallsReachTheEngineAndRunStartsTheScriptOnce() {
        // Snapshot taken before acting, since all seven counters persist across tests.
        int[] before = EngineProbe.counts();
        // Script start-up state is static, so an earlier test may already have run it.
        boolean started = ModScript.hasInitialized();
        Mod.detectGraphicsContext();
        Mod.setViewSize(640, 480);
        Mod.update();
        Mod.render();
        // run is called twice; at most the first call may start the script.
        ModScript.run();
        ModScript.run();
        int[] after = EngineProbe.counts();

        assertTrue(ModScript.hasInitialized());
        assertEquals(before[0] + 1, after[0]);
        assertEquals(before[1] + 1, after[1]);
        // A command is added only if the script was not already started, and the last command is
        // then expected to be 2. Otherwise both stay as they were.
        assertEquals(before[2] + (started ? 0 : 1), after[2]);
        assertEquals(started ? before[3] : 2, after[3]);
        assertEquals(640, after[4]);
        assertEquals(480, after[5]);
        // Detecting the graphics context once adds exactly one context.
        assertEquals(before[6] + 1, after[6]);
    }
}
