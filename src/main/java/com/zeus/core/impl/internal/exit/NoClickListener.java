/*
 * No button handler: dismisses and cancels the exit dialog, just as the close button does.
 */
package com.zeus.core.impl.internal.exit;

import android.view.View;

final class NoClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    NoClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndCancel();
    }
}
