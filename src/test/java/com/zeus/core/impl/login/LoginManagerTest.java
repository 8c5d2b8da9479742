/*
 * Drives ZeusPlatform.login under Robolectric, with an IpLocationServer that accepts only the amap
 * key serving location lookups. Each test logs in through login, which hands an Answer to the
 * platform and idles the main looper before the test reads it. Results are also read from platform
 * getters, LoginStorage and the ZeusSDK and ZeusBackend logs. tearDown flushes before stopping the
 * server and clears zeus.channel.offline, which the guest test sets and which would otherwise turn
 * channel login off for later tests.
 */
package com.zeus.core.impl.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zeus.ZeusTests;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.location.LocationManager;
import com.zeus.standin.IpLocationServer;
import com.zeus.user.impl.core.UserManager;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private final ZeusPlatform platform = ZeusPlatform.getInstance();
    private IpLocationServer server;
    /**
     * Replaced when a test calls ZeusTests.init again, as the guest test does after changing its
     * config.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new IpLocationServer("广东省", "深圳市", "440300", 114.0, 22.5, "YOUR_AMAP_KEY");
        ZeusTests.proxyTo(server.getPort());
        game = ZeusTests.init();
    }

    @After
    public void tearDown() throws Exception {
        ZeusTests.flush();
        ZeusTests.flush();
        server.stop();
        ZeusTests.proxyTo(0);
        System.clearProperty("zeus.channel.offline");
    }

    @Test
    public void channelUserLogsInThroughThirdLoginThenRefreshes() throws Exception {
        // Registering the permission makes the login flow request it from the game activity, which
        // is checked below through the last permission request.
        platform.addPermission(Manifest.permission.READ_PHONE_STATE);
        Answer answer = login();
        assertNotNull(answer.user);
        assertEquals("Local Player", platform.getUserName());
        long userId = platform.getUserId();
        assertTrue(userId > 0);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // Replies to that request with its own requestCode, granting it; the SDK must then log the
        // result and a pay/query call.
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(logged("ZeusSDK", "[permission result]"));
        assertTrue(logged("ZeusBackend", "pay/query"));
        ZeusTests.flush();
        ZeusTests.flush();
        // After two more flushes the location from the amap answer is in place.
        assertEquals("440300", LocationManager.getCurrentLocation().getAdCode());

        // Kept so the second login, a refresh, can be shown to keep the same user id while storing
        // a new third token.
        String thirdToken = LoginStorage.getThirdToken(game);
        assertNotNull(login().user);
        assertTrue(logged("ZeusBackend", "login/refresh"));
        assertEquals(userId, platform.getUserId());
        assertNotEquals(thirdToken, LoginStorage.getThirdToken(game));
    }

    @Test
    public void offlineGameWithoutChannelLoginLogsInAsGuest() throws Exception {
        ZeusTests.config("zeus_offline_game", "true");
        System.setProperty("zeus.channel.offline", "true");
        LoginManager.notifyLoginFailed(0, "logged out", false, false);
        platform.setAgreePolicy(true);
        // init runs again so the offline-game config and the agreed policy apply; the guest must
        // then be logged in after a flush and a looper idle, before any login call.
        game = ZeusTests.init();
        ZeusTests.flush();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManager.getInstance().isLogin());
        long userId = platform.getUserId();
        // Two further logins must each return the same guest id and leave the session logged in.
        for (int i = 0; i < 2; i++) {
            assertEquals(String.valueOf(userId), login().user.userId);
            assertTrue(UserManager.getInstance().isLogin());
        }
        // A guest login stores an auto-login result but no third-login result.
        assertNotNull(LoginStorage.getAutoLoginResult(game));
        assertNull(LoginStorage.getThirdLoginResult(game));
        assertTrue(platform.getUserName().startsWith("player"));

        // With channel login back, the next login gives the channel user's name instead of the
        // guest's.
        System.clearProperty("zeus.channel.offline");
        assertNotNull(login().user);
        assertEquals("Local Player", platform.getUserName());
    }

    @Test
    public void phoneLoginRunsInItsOwnActivityAndLeavingFails() throws Exception {
        ZeusTests.config("is_phone_login", "true");
        // This first login is abandoned: the dialog's negative button must finish
        // PhoneLoginActivity and fail the listener with 201.
        Answer left = login();
        ActivityController<PhoneLoginActivity> host = openPhoneLogin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().isFinishing());
        host.destroy();
        assertEquals(201, left.code);

        Answer answer = login();
        host = openPhoneLogin();
        // Once the number is entered the login succeeds, and only the phone activity finishes
        // while the game keeps running.
        ZeusTests.enter("13800138000");
        assertNotNull(answer.user);
        assertTrue(host.get().isFinishing());
        assertFalse(game.isFinishing());
        assertEquals("phone", LoginStorage.getLoginType(game));
    }

    @Test
    public void noNetworkFailsWithMinusFour() {
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, login must fail with -4.
        assertEquals(-4, login().code);
    }

    private Answer login() {
        Answer answer = new Answer();
        platform.login(game, answer);
        // Callbacks posted to the main thread have reached the Answer by the time it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private ActivityController<PhoneLoginActivity> openPhoneLogin() {
        // Takes the activity the game started for the login and builds it from that very intent
        // through setup, so it gets the same extras.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup();
    }

    private static boolean logged(String tag, String text) {
        // Substring match over every message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Keeps the last outcome; code stays 0 and user stays null until a callback arrives.
     */
    static class Answer implements OnLoginListener {
        UserInfo user;
        int code;

        @Override
        public void onSuccess(UserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
        }
    }
}
