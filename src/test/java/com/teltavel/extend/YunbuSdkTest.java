/*
 * Checks the SDK commands through call, the mod-script dispatch log, and Robolectric's records of
 * dialogs and started activities. The commands covered are privacy policy, payment and unfinished
 * orders, redemption codes, market and links, dialogs, and lifecycle forwarding. Before each test,
 * an IP-location server is created with fixed data, the proxy is pointed at its port, and
 * Yunbu.init runs until the video cache logs. Afterwards ZeusTests is flushed twice, paying is
 * switched off, the server is stopped and the proxy reset. Platform logs are matched by tag and
 * message prefix.
 */
package com.teltavel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;

import com.zeus.ZeusTests;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.internal.exit.ExitDialog;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.standin.Billing;
import com.zeus.standin.IpLocationServer;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The SDK through Yunbu's commands; the IP-location stand-in answers on the proxy. */
public class YunbuSdkTest extends GameTestBase {
    private IpLocationServer server;

    @Before
    public void initSdk() throws Exception {
        server = new IpLocationServer("广东省", "深圳市", "440300", 114.0, 22.5, "YOUR_AMAP_KEY");
        ZeusTests.proxyTo(server.getPort());
        call("Yunbu.init");
        awaitLog("com.zeus.ads.api.video.VideoInitTask", "[video cache]");
    }

    @After
    public void tearDown() throws Exception {
        ZeusTests.flush();
        ZeusTests.flush();
        // setPaying is a static call, so it is reset here to keep the paying state from reaching
        // the next test.
        Billing.setPaying(false);
        server.stop();
        ZeusTests.proxyTo(0);
    }

    @Test
    public void initAsksForThePolicyAndReplaysTheLifecycle() throws Exception {
        // Init forwards onStart and onResume to the platform, for an activity that was already
        // started.
        assertTrue(logged(ZeusPlatform.class.getName(), "[onStart] ") && logged(ZeusPlatform.class.getName(), "[onResume] "));
        assertTrue(call("Yunbu.isAgreePrivacyPolicy").endsWith(" = false"));
        // Accepting the policy dialog dispatches onPrivacyPolicyAccept with no arguments, and the
        // same query then answers true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLog("Mod", "ModScript.dispatch Yunbu.onPrivacyPolicyAccept[]");
        assertTrue(call("Yunbu.isAgreePrivacyPolicy").endsWith(" = true"));
    }

    @Test
    public void payPostsItsResultAndCheckPayTheUnfinishedOrders() throws Exception {
        String params = "{\"price\":600,\"productID\":\"gem\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\"}";
        call("Yunbu.pay", params);
        // Before certification, the anti-addiction check refuses payment.
        assertEquals("ModScript.dispatch Yunbu.onPayResult[\"failed\",\"pay not allowed by anti-addiction\"]", awaitLog("Mod", "ModScript.dispatch Yunbu.onPayResult"));
        // Flushes and idles so the refusal has settled before certifying.
        ZeusTests.flush();
        idle();
        // After certification, payment passes the anti-addiction check but fails as "unpaid" while
        // Billing is not paying.
        ZeusTests.certify("110101199003071233");
        call("Yunbu.pay", params);
        assertEquals("ModScript.dispatch Yunbu.onPayResult[\"failed\",\"unpaid\"]", awaitLog("Mod", "ModScript.dispatch Yunbu.onPayResult"));
        Billing.setPaying(true);
        call("Yunbu.pay", params);
        assertEquals("ModScript.dispatch Yunbu.onPayResult[\"succeed\"]", awaitLog("Mod", "ModScript.dispatch Yunbu.onPayResult"));

        // An order with a random product id is paid straight through the platform with listeners
        // that ignore the outcome; checkPay must then dispatch onCheckPay naming exactly that
        // product.
        PayParams unfinished = new PayParams();
        unfinished.setProductId(UUID.randomUUID().toString());
        ZeusPlatform.getInstance().pay(activity, unfinished, new OnPayListener() {
            public void onPayCancel() {}
            public void onPayFailed(int errorCode, String msg) {}
            public void onPaySuccess(PayOrderInfo orderInfo) {}
        });
        call("Yunbu.checkPay");
        awaitLog("Mod", "ModScript.dispatch Yunbu.onCheckPay[\"" + unfinished.productId + "\"]");
    }

    @Test
    public void redemptionCodePostsTheSdkAnswer() throws Exception {
        // A random code is new, so the first answer contains it; reusing it yields false, 2 and
        // "cd key already used".
        String code = UUID.randomUUID().toString();
        call("Yunbu.useRedemptionCode", code);
        assertTrue(awaitLog("Mod", "ModScript.dispatch Yunbu.onRedemptionCode").contains(code));
        call("Yunbu.useRedemptionCode", code);
        awaitLog("Mod", "ModScript.dispatch Yunbu.onRedemptionCode[false,2,\"cd key already used\"]");
    }

    @Test
    public void sdkCommandsDoWhatTheSdkDoes() throws Exception {
        call("Yunbu.gotoMarket");
        assertEquals("market://details?id=com.alphab", shadowOf(activity).getNextStartedActivity().getDataString());
        // The market result is awaited only after the activity pauses and resumes.
        controller.pause().resume();
        awaitLog("Mod", "ModScript.dispatch Yunbu.onGotoMarket[\"true\"]");

        call("Yunbu.exit");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog && ShadowDialog.getLatestDialog().isShowing());
        // Kept so the policy command can be shown to open a new alert dialog rather than reuse
        // this one.
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        call("Yunbu.showPrivacyPolicy");
        idle();
        assertNotSame(policy, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        call("Yunbu.showUserProtocolDetail");
        idle();
        assertEquals("https://policy.example/protocol.html", shadowOf(activity).getNextStartedActivity().getDataString());
        call("Yunbu.showUserCenter");
        idle();
        // The user-center call is logged with the activity as its argument.
        assertTrue(logged("ChannelSdk", "showUserCenter [" + activity));
        call("Yunbu.leisureGameSubject");
        assertTrue(logged("ChannelSdk", "leisureGameSubject []"));
        assertTrue(call("Yunbu.skipQQChat", "10001").endsWith(" = true"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(call("Yunbu.joinQQGroup", "abc").endsWith(" = true"));
        assertTrue(call("Yunbu.getCustomParam").endsWith(" = alphab"));
        assertTrue(call("Yunbu.getChannelName").endsWith(" = local"));
        assertTrue(call("Yunbu.isTestEnv").endsWith(" = true"));
        assertTrue(call("Yunbu.swichState", "share").endsWith(" = false"));
    }

    @Test
    public void activityLifecycleReachesThePlatform() {
        // Clears the logs so the earlier onStart and onResume from init cannot satisfy the checks
        // below.
        ShadowLog.clear();
        controller.pause().stop().restart().start().resume();
        // Configuration changes are delivered by calling the activity directly, with a copy of its
        // current configuration.
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        controller.pause().stop().destroy();
        String[] steps = {"[onPause] ", "[onStop] ", "[onRestart] ", "[onStart] ", "[onResume] ", "[onConfigurationChanged] ", "[onDestroy] "};
        for (String step : steps)
            assertTrue(step, logged(ZeusPlatform.class.getName(), step));
    }

    private static boolean logged(String tag, String prefix) {
        // Only messages under the given tag whose start matches the prefix count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(prefix));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
