package com.zeus.core.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.alphab.R;
import com.zeus.ZeusTests;
import com.zeus.core.impl.internal.exit.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformTest {
    private final ZeusPlatform platform = ZeusPlatform.getInstance();

    @Test
    public void initAsksForPolicyAndAcceptingAgrees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] accepted = {false};
        platform.init(activity, () -> accepted[0] = true);
        assertTrue(platform.isInit());
        assertSame(activity, platform.getActivity());
        assertFalse(platform.isAgreePolicy());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accepted[0]);
        assertTrue(platform.isAgreePolicy());
    }

    @Test
    public void refusingThePolicyLeavesItUnagreed() {
        ZeusTests.init();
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
        for (int i = 9; i > 0; i--) {
            assertEquals("Closes in " + i + " s", countDown.getText().toString());
            assertTrue(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("Closes in 0 s", countDown.getText().toString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noAndCloseCancelYesExits() {
        Activity activity = ZeusTests.init();
        for (int id : new int[]{R.id.zeus_dialog_exit_no, R.id.zeus_dialog_exit_close}) {
            assertTrue(ZeusPlatform.Lifecycle.onBackPressed());
            Dialog dialog = showExit();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
        platform.exitGame();
        showExit().findViewById(R.id.zeus_dialog_exit_yes).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Dialog showExit() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
