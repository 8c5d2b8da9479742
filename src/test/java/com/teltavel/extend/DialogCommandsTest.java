/*
 * Drives the Dialog commands and inspects the AlertDialog each one posts. showInput must set
 * title, hint and buttons, run the named char filter as text is typed, and dispatch the text to
 * the OK callback. showEdit reads its options from a JSON table, and its negative button
 * dispatches the text as well. Dispatched callbacks are confirmed through the Mod log.
 */
package com.teltavel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;

import com.teltavel.engine.ModScript;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DialogCommandsTest extends GameTestBase {

    /**
     * Runs the posted main-thread work first so the dialog exists, then returns the newest
     * AlertDialog.
     */
    private static AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showInputPostsTheTypedTextOnOkAndRunsTheCharFilter() throws Exception {
        // Starts the script before the dialog, since the filter and button callbacks below are
        // dispatched to it.
        ModScript.run();
        // Arguments in order: title, hint, positive label and callback, negative label and
        // callback, then the char filter's name.
        call("Dialog.showInput", "Name", "your name", "OK", "onName", "Cancel", "onCancel", "nameFilter");
        AlertDialog dialog = shown();
        assertEquals("Name", shadowOf(dialog).getTitle().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        EditText text = (EditText) shadowOf(dialog).getView();
        assertEquals("your name", text.getHint().toString());

        text.setText("Ann");
        // Typing dispatches the filter with the whole text. The text is expected to stay "Ann"
        // afterward.
        awaitLog("Mod", "ModScript.dispatch nameFilter[\"Ann\"]");
        assertEquals("Ann", text.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLog("Mod", "ModScript.dispatch onName[\"Ann\"]");
        // Pressing OK dispatches the text to onName and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showEditTakesItsOptionsFromATableAndCancelPostsToo() throws Exception {
        // gravity "top|left" must become Gravity.TOP | Gravity.LEFT, and height the EditText's
        // minimum height.
        call("Dialog.showEdit", "{\"title\":\"Note\",\"gravity\":\"top|left\",\"height\":120,"
            + "\"positiveButton\":\"OK\",\"negativeButton\":\"Cancel\",\"negativeCallback\":\"onNoNote\"}");
        AlertDialog dialog = shown();
        EditText text = (EditText) shadowOf(dialog).getView();
        assertEquals(Gravity.TOP | Gravity.LEFT, text.getGravity());
        assertEquals(120, text.getMinHeight());

        text.setText("x");
        // Cancel also dispatches, handing the typed text to negativeCallback.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitLog("Mod", "ModScript.dispatch onNoNote[\"x\"]");
    }
}
