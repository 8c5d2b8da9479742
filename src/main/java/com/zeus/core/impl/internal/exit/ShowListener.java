package com.zeus.core.impl.internal.exit;

import android.content.DialogInterface;

/**
 * Starts the countdown; the first tick, a second after showing, shows 8.
 */
final class ShowListener implements DialogInterface.OnShowListener {
    final ExitDialog dialog;

    ShowListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.scheduleCountDown(8);
    }
}
