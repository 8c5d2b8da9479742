/*
 * Builds an alert dialog with one text field per hint, stacked vertically. OK passes the trimmed
 * texts to the consumer in hint order. Cancel closes the dialog without calling it.
 */
package com.zeus.core.impl.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.function.Consumer;

/**
 * A dialog with one text field per hint; OK hands the texts on.
 */
public class InputDialog {

    public static AlertDialog show(Activity activity, String title, final Consumer<String[]> onInput, String... hints) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Indexes match the hints, so fields[i] and later values[i] answer hints[i]. The real-name
        // form relies on these fixed positions.
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(activity);
            fields[i].setHint(hints[i]);
            layout.addView(fields[i]);
        }
        return new AlertDialog.Builder(activity).setTitle(title).setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String[] values = new String[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        // Only leading and trailing spaces are removed, so an empty field gives an
                        // empty string, not null.
                        values[i] = fields[i].getText().toString().trim();
                    }
                    // Called when OK is tapped; with no hints the consumer gets an empty array.
                    onInput.accept(values);
                }).show();
    }
}
