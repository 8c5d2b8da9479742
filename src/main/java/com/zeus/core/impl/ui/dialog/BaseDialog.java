/*
 * Base dialog that keeps its context and a landscape flag for subclasses and drops the title bar.
 */
package com.zeus.core.impl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class BaseDialog extends Dialog {
    protected Context mContext;
    protected boolean mLandscape;

    public BaseDialog(Context context, boolean landscape) {
        super(context);
        mContext = context;
        mLandscape = landscape;
        // This has to run before any content view is set, because Android rejects window features
        // requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
