package com.teltavel.engine;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ModActivity a = Robolectric.buildActivity(ModActivity.class).setup().get();
        assertEquals(1, ModScript.onCall(1, new String[]{"App.getHostVersion"}));
        ShadowLog.getLogsForTag("Mod").forEach(l -> System.out.println(l.msg));
    }
}
