/*
 * Exercises ZeusPlatform after init with a Robolectric activity. It covers the policy dialog, the
 * exit dialog with its countdown and buttons, and policy pages and platform info read from the
 * app's configuration. It also covers intents for outside apps, and calls forwarded to the
 * account, cash, sensitive-word and channel modules, which are checked through their log tags.
 * Dialogs are found with the shadow latest-dialog helpers after idling the main looper.
 */
package com.zeus.core.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.alphab.R;
import com.zeus.ZeusTests;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.impl.internal.exit.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformTest {
    private final ZeusPlatform platform = ZeusPlatform.getInstance();

    @Test
    public void initAsksForPolicyAndAcceptingAgrees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] accepted = {false};
        // The callback runs only once the positive button of the policy dialog is pressed.
        platform.init(activity, () -> accepted[0] = true);
        assertTrue(platform.isInit());
        assertSame(activity, platform.getActivity());
        assertFalse(platform.isAgreePolicy());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button press before checking the callback and the stored
        // agreement.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accepted[0]);
        assertTrue(platform.isAgreePolicy());
    }

    @Test
    public void refusingThePolicyLeavesItUnagreed() {
        ZeusTests.init();
        // The negative button records no agreement.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(platform.isAgreePolicy());
    }

    @Test
    public void exitDialogCountsDownAndCloses() {
        Activity activity = ZeusTests.init();
        platform.setExitGameTipsText("Leave now?");
        platform.exitGame();
        Dialog dialog = showExit();
        assertEquals("Leave now?", ((TextView) dialog.findViewById(R.id.zeus_dialog_exit_tips)).getText().toString());
        TextView countDown = dialog.findViewById(R.id.zeus_dialog_exit_count_down);
        // The countdown starts at 9 s and drops by one per second of looper time; at 0 the dialog
        // closes itself without finishing the activity.
        for (int i = 9; i > 0; i--) {
            assertEquals("Closes in " + i + " s", countDown.getText().toString());
            assertTrue(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("Closes in 0 s", countDown.getText().toString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Clears the tip text on the singleton so later tests see the default.
        platform.setExitGameTipsText(null);
    }

    @Test
    public void noAndCloseCancelYesExits() {
        Activity activity = ZeusTests.init();
        for (int id : new int[]{R.id.zeus_dialog_exit_no, R.id.zeus_dialog_exit_close}) {
            // Back press is consumed and opens the exit dialog, which both the No and the close
            // button dismiss.
            assertTrue(ZeusPlatform.Lifecycle.onBackPressed());
            Dialog dialog = showExit();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
        platform.exitGame();
        // Yes finishes the activity and kills the process.
        showExit().findViewById(R.id.zeus_dialog_exit_yes).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void policyPagesOpenTheirConfiguredUrls() {
        Activity activity = ZeusTests.init();
        // Each show method below starts an activity whose data is the URL returned by the matching
        // getter.
        assertEquals("https://policy.example/privacy.html", platform.getPrivacyPolicyUrl());
        platform.showPrivacyPolicyDetail(activity);
        assertEquals(platform.getPrivacyPolicyUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        platform.showUserProtocolDetail(activity);
        assertEquals(platform.getUserProtocolUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        platform.showChildPrivacyPolicyDetail(activity);
        assertEquals(platform.getChildPrivacyPolicyUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        platform.showChildUserProtocolDetail(activity);
        assertEquals(platform.getChildUserProtocolUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        platform.setAgreePolicy(true);
        // The flag is stored as the string "true" under zeus_agree_policy in the zeus_cache
        // preferences, and isAgreePolicy reads it back.
        assertEquals("true", activity.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE).getString("zeus_agree_policy", null));
        assertTrue(platform.isAgreePolicy());
    }

    @Test
    public void platformInfoComesFromConfig() {
        ZeusTests.init();
        assertEquals("local", platform.getChannelName());
        assertEquals("alphab", platform.getCustomParam());
        assertTrue(platform.isTestEnv());
        assertFalse(platform.isNeedPackage());
        assertFalse(platform.getSwitchState("share"));
        // The key is "zeus_switch_" plus the switch name, and getSwitchState picks up the change
        // right away.
        ZeusTests.config("zeus_switch_share", "true");
        assertTrue(platform.getSwitchState("share"));
        // Allows up to 60000 ms between the platform time and the local clock.
        assertEquals(System.currentTimeMillis(), platform.getStandardTime(), 60000);
        assertEquals("v4.0.4", platform.getZeusSdkVersionName());
        assertEquals(40004, platform.getZeusSdkVersionCode());
    }

    @Test
    public void outsideAppsStartTheirIntents() {
        Activity activity = ZeusTests.init();
        String[] reward = new String[1];
        // Each call starts an activity with its URI and returns true when that works.
        assertTrue(platform.skipQQChat("10001"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(platform.joinQQGroup("abc"));
        // The group key ends up URL-encoded as the last query parameter, k.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dabc"));
        platform.skipWeiChat("account");
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        platform.callPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // When the market intent starts, gotoMarket reports "true" through its callback.
        platform.gotoMarket(result -> reward[0] = result);
        assertEquals("market://details?id=com.alphab", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("true", reward[0]);
        platform.share("come and play", result -> reward[0] = "shared " + result);
        // share starts a chooser whose EXTRA_INTENT is the send intent carrying the text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come and play", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("shared true", reward[0]);
        // From now on, intents that no activity resolves fail to start, so the same calls return
        // false or report "false".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(platform.skipQQChat("10001"));
        platform.gotoMarket(result -> reward[0] = result);
        assertEquals("false", reward[0]);
    }

    @Test
    public void moduleCallsReachTheirStandIns() {
        Activity activity = ZeusTests.init();
        platform.accountLogin(activity, null);
        platform.accountRegister(activity, null);
        platform.accountLogout();
        assertNotNull(platform.getAccountInfo());
        platform.cashOut(new CashOutInfo(), null);
        platform.queryCashOutOrderResult("T1", null);
        platform.queryCashOutHistoryList(null);
        platform.addOnCashOutStateListener(null);
        platform.showCashOutUI(activity, 100, new ArrayList<>(Collections.singletonList(new CashOutItemInfo())));
        platform.sensitiveWordsCheck("hello", ContentType.TEXT, null);
        // Each module call logs its path and its argument as JSON, or null when none is passed,
        // under the ZeusBackend tag.
        assertEquals(Arrays.asList("account/login null", "account/register null", "account/logout null", "account/info null",
                "cash/out {}", "cash/query {\"outTradeNo\":\"T1\"}", "cash/history null", "cash/state null",
                "cash/ui {\"amount\":100,\"items\":[{}]}", "sensitive/check {\"contentType\":\"TEXT\",\"content\":\"hello\"}"), logs("ZeusBackend"));
        platform.getGiftBagList("u1", "g1", null);
        platform.giveGold("u2", 5, null);
        platform.queryGold("u2", "g1", null);
        platform.getGiveGoldNum("u2");
        platform.launchGameCenter(null);
        platform.bindAccount(null, null);
        platform.sendGameInfo(3, "hero");
        platform.showUserCenter(null);
        platform.gameRecommend();
        // Channel calls log the method name and the argument list, so giveGold("u2", 5, null) logs
        // "giveGold [u2, 5, null]".
        assertEquals(Arrays.asList("getGiftBagList [u1, g1, null]", "giveGold [u2, 5, null]", "queryGold [u2, g1, null]",
                "getGiveGoldNum [u2]", "launchGameCenter [null]", "bindAccount [null, null]", "sendGameInfo [3, hero]",
                "showUserCenter [null]", "gameRecommend []"), logs("ChannelSdk"));
    }

    /**
     * Messages for the tag, in log order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Idles first so that the posted dialog is showing, then checks that it is an ExitDialog.
     */
    private static Dialog showExit() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
