/*
 * Shares plain text through the system chooser and tells the callback whether the chooser started.
 */
package com.zeus.share.api;

import android.content.Intent;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.impl.utils.AppUtils;

public class ZeusShare {
    private static final ZeusShare sInstance = new ZeusShare();

    public static ZeusShare getInstance() {
        return sInstance;
    }

    public void share(String text, OnRewardCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the player pick the target app. startActivity returns false rather than
        // throwing when nothing can open it.
        boolean started = AppUtils.startActivity(ZeusPlatform.getInstance().getActivity(), Intent.createChooser(send, null));
        if (callback != null) {
            // The result reaches onReward as the text "true" or "false", not as a reward amount.
            callback.onReward(String.valueOf(started));
        }
    }
}
