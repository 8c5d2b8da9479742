/*
 * Builds a notice for juvenile players and hands it to IndulgenceManager.dispatchInfo; the notice
 * neither forces an exit nor shows an exit button, and offers real-name entry only to a player who
 * is logged in but not certified.
 */
package com.zeus.indulgence.impl.control;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.user.impl.core.UserManager;

final class JuvenileTipsTask implements Runnable {

    @Override
    public void run() {
        IndulgenceDialogParams params = new IndulgenceDialogParams();
        boolean certified = IndulgenceManager.isCertified();
        boolean login = UserManager.getInstance().isLogin();
        boolean showRealNameUI = !certified && login;
        params.setShowRealName(showRealNameUI);
        params.setShowExitButton(false);
        params.setForceExit(false);
        params.setNoticeUrl(IndulgenceManager.noticeUrl);
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            // The age 18 is formatted as a string into the resource text; with no context the
            // params are still dispatched, only without content.
            params.setContent(String.format(context.getResources().getString(
                    context.getResources()
                            .getIdentifier("zeus_indulgence_pay_content_juveniles", "string", context.getPackageName())
            ), String.valueOf(18)));
        }
        IndulgenceManager.dispatchInfo(params);
    }
}
