/*
 * Stops the dialog's countdown on every dismissal, whichever button or path closed the dialog.
 */
package com.zeus.core.impl.internal.exit;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final ExitDialog dialog;

    DismissListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.stopCountDown();
    }
}
