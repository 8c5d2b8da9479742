/*
 * Fills IndulgenceDialogParams with no exit button and no forced exit, and hands them to
 * IndulgenceManager.dispatchInfo.
 */
package com.zeus.indulgence.impl.control;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.user.impl.core.UserManager;

/**
 * Builds the notice shown to an uncertified player; the real-name entry appears
 * only when the player is logged in.
 */
final class RealNameTipsTask implements Runnable {

    @Override
    public void run() {
        boolean certified = IndulgenceManager.isCertified();
        boolean login = UserManager.getInstance().isLogin();
        // A certified player, or one who is not logged in, gets the notice without the real-name
        // entry.
        boolean showRealNameUI = !certified && login;
        IndulgenceDialogParams params = new IndulgenceDialogParams();
        params.setShowRealName(showRealNameUI);
        params.setShowExitButton(false);
        params.setForceExit(false);
        params.setNoticeUrl(IndulgenceManager.noticeUrl);
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            params.setContent(context.getResources().getString(
                    context.getResources()
                            .getIdentifier("zeus_indulgence_pay_content_not_certification", "string", context.getPackageName())
            ));
            // The extra tips text goes with the real-name entry, so it is set under the same
            // condition; with no context the params are dispatched with no text at all.
            if (showRealNameUI) {
                params.setRealNameTips(context.getResources().getString(
                        context.getResources()
                                .getIdentifier("zeus_indulgence_real_name_tips", "string", context.getPackageName())
                ));
            }
        }
        IndulgenceManager.dispatchInfo(params);
    }
}
