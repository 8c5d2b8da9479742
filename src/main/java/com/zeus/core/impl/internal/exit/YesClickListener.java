/*
 * Yes button handler: dismisses the dialog first, then tells the optional callback, and only then
 * exits the app.
 */
package com.zeus.core.impl.internal.exit;

import android.view.View;

final class YesClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    YesClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
        dialog.exitApp();
    }
}
