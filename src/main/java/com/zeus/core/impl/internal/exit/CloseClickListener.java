/*
 * Close button handler for ExitDialog; it dismisses and cancels, as NoClickListener does.
 */
package com.zeus.core.impl.internal.exit;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    CloseClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAndCancel();
    }
}
