/*
 * Covers how ModScript.onCall dispatches commands and what the Device, SIMCard and partner
 * commands push. onCall returns the pushed-value count. It logs arguments only in debug mode,
 * warns on unregistered names, and still logs pushed values when a command throws. The device
 * tests adjust Robolectric's shadows and settings before reading each value back from the logged
 * line.
 */
package com.teltavel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.teltavel.engine.ModScript;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ScriptCommandsTest extends GameTestBase {

    @Test
    public void dispatchCountsPushesLogsArgumentsOnlyInDebugModeAndSurvivesErrors() {
        // In debug mode the arguments follow the command name in the log. The four rect numbers
        // give a count of 4.
        assertEquals("ModScript.onCall(Device.getSafeInsetRect,x) = 0,0,0,0", call("Device.getSafeInsetRect", "x"));
        assertEquals(4, ModScript.onCall(1, new String[]{"Device.getSafeInsetRect"}));
        // setDebugMode pushes nothing, so the count is 0.
        assertEquals(0, ModScript.onCall(1, new String[]{"Script.setDebugMode", "true"}));

        call("Script.setDebugMode", "false");
        // With debug mode off, the extra argument x is left out of the log.
        assertEquals("ModScript.onCall(Device.getWidth) = 320", call("Device.getWidth", "x"));

        // An unknown name logs a warning and pushes 0 values.
        assertEquals("ModScript.onCall(No.such) warning: unregistered command", call("No.such"));
        assertEquals(0, ModScript.onCall(1, new String[]{"No.such"}));

        // Registered at run time to push a value and then throw.
        ScriptEngine.register("Test.pushThenFail", new ScriptFunction() {
            @Override
            public void execute(ScriptEngine e) {
                e.pushString("first");
                throw new IllegalStateException("fail");
            }
        });
        // The value pushed before the throw is still logged and counted, and the exception rides
        // on the same first log line.
        assertEquals("ModScript.onCall(Test.pushThenFail) = first", call("Test.pushThenFail"));
        assertTrue(ShadowLog.getLogsForTag("Mod").get(0).throwable instanceof IllegalStateException);
        assertEquals(1, ModScript.onCall(1, new String[]{"Test.pushThenFail"}));
    }

    @Test
    public void deviceQueriesPushWhatTheDeviceGives() throws Exception {
        assertTrue(call("Device.getWidth").endsWith(" = 320"));
        assertTrue(call("Device.getHeight").endsWith(" = 470"));
        // The rect is centered on the 320 by 470 screen: ±160 across and 235 down to -235.
        assertTrue(call("Device.getSafeAreaRect").endsWith(" = -160,235,160,-235"));
        assertTrue(call("Device.getNotchHeight").endsWith(" = 0"));
        assertTrue(call("Device.isPortrait").endsWith(" = true"));
        assertTrue(call("Device.isLandscape").endsWith(" = false"));
        assertTrue(call("Device.isScreenRound").endsWith(" = false"));
        assertTrue(call("Device.isCutoutEnabled").endsWith(" = false"));
        assertTrue(call("Device.hasSoftKeys").endsWith(" = false"));
        assertTrue(call("Device.getSystemVersion").endsWith(" = 15"));
        assertTrue(call("Device.getDeviceModel").endsWith(" = robolectric"));
        assertTrue(call("Device.getDeviceBrand").endsWith(" = robolectric"));
        assertTrue(call("Device.getMACAddress").endsWith(" = 02:00:00:00:00:00"));
        // The Android id is put into secure settings first, so the command reads it back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertTrue(call("Device.getAndroidID").endsWith("Device.getAndroidID) = a1b2c3d4e5f60718"));

        // READ_PHONE_STATE must be granted before the device id can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865000000000001");
        assertTrue(call("Device.getIMEI").endsWith(" = 865000000000001"));

        String memory = call("Device.getMemory");
        // Strips everything up to " = " and parses the rest as JSON.
        JSONObject json = new JSONObject(memory.substring(memory.indexOf(" = ") + 3));
        assertEquals(Runtime.getRuntime().maxMemory(), json.getLong("maxMemory"));
        assertEquals(16, json.getInt("memClass"));

        // xhdpi doubles sizes. 10.2 dp gives 20.4, rounded to 20 px, and 10 sp gives 20 px. 31 px
        // gives 15.5, rounded to 16 dp.
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertTrue(call("Device.dp2px", "10.2").endsWith(" = 20"));
        assertTrue(call("Device.sp2px", "10").endsWith(" = 20"));
        assertTrue(call("Device.px2dp", "31").endsWith(" = 16"));
    }

    @Test
    public void simProviderFollowsTheSubscriberIdAndTheLineNumberIsPushed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowTelephonyManager tm =
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // Each subscriber id is expected to yield its provider name, and a null id falls back to
        // CMCC.
        tm.setSubscriberId("460011234567890");
        assertTrue(call("SIMCard.getProvidersName").endsWith(" = CUCC"));
        tm.setSubscriberId("460031234567890");
        assertTrue(call("SIMCard.getProvidersName").endsWith(" = CTCC"));
        tm.setSubscriberId(null);
        assertTrue(call("SIMCard.getProvidersName").endsWith(" = CMCC"));
        tm.setLine1Number("13800000000");
        assertTrue(call("SIMCard.getNativePhoneNumber").endsWith(" = 13800000000"));
    }

    @Test
    public void partnerCallsReachTheirSdksWithTheArgumentsGiven() {
        // Before TalkingData.init, setLevel is expected to fail with a NullPointerException that
        // is logged, not thrown.
        call("TalkingData.setLevel", "3");
        assertTrue(ShadowLog.getLogsForTag("Mod").get(0).throwable instanceof NullPointerException);

        // Pairs of a command and the TalkingData log lines it must produce, in order. For example,
        // charging "6" must be logged as 6.0 CNY. setAccount's u1 reappears in setLevel and
        // setGameServer.
        String[][] calls = {
            {"TalkingData.init", "key", "store"}, {"init key store"},
            {"TalkingData.setAccount", "REGISTERED", "u1"}, {"setAccount u1", "setAccountType u1 REGISTERED"},
            {"TalkingData.setLevel", "3"}, {"setLevel u1 3"},
            {"TalkingData.setServer", "s1"}, {"setGameServer u1 s1"},
            {"TalkingData.onChargeRequest", "o1", "gem", "6"}, {"onChargeRequest o1 gem 6.0 CNY 0.0 Unknown"},
            {"TalkingData.onChargeSuccess", "o1"}, {"onChargeSuccess o1"},
            {"TalkingData.onAddItem", "sword", "2", "30"}, {"onPurchase sword 2 30.0"},
            {"TalkingData.onUseItem", "sword", "1"}, {"onUse sword 1"},
            {"TalkingData.onEvent", "win", "{\"stage\":2}"}, {"onEvent win {stage=2}"},
            {"TalkingData.onBegin", "m1"}, {"onBegin m1"},
            {"TalkingData.onCompleted", "m1"}, {"onCompleted m1"},
            {"TalkingData.onFailed", "m1", "dead"}, {"onFailed m1 dead"},
            {"TalkingData.onError", "oops"}, {"onEvent error {message=oops}"},
        };
        // Steps by two. call clears the log first, so the expected lines are matched from index 0.
        for (int i = 0; i < calls.length; i += 2) {
            call(calls[i]);
            for (int j = 0; j < calls[i + 1].length; j++)
                assertEquals(calls[i + 1][j], ShadowLog.getLogsForTag("TalkingData").get(j).msg);
        }
        // The device id must stay the same across two calls.
        String id = call("TalkingData.getDeviceId");
        assertEquals(id, call("TalkingData.getDeviceId"));

        // The numeric argument and text must reach the BattleUtils log unchanged.
        call("Xyx233.sendGamingInfo", "2", "level up");
        assertEquals("sendGamingInfo 2 level up", ShadowLog.getLogsForTag("BattleUtils").get(0).msg);
    }
}
