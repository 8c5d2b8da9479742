/*
 * Shows a two-field form for name and ID number on the main thread and sends the entries to the
 * backend's realname/check. On code 0 it stores the ID through RealNameManager and posts a new
 * play-time check. Any other reply is only logged.
 */
package com.zeus.realname.api;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.ui.dialog.InputDialog;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.certification.RealNameManager;

/**
 * Asks for name and ID number; once the backend accepts them the player is certified and
 * IndulgenceManager works out age and gender.
 */
public class ZeusRealNameCertification {
    private static final ZeusRealNameCertification sInstance = new ZeusRealNameCertification();
    /**
     * In-memory switch, set and read only through the two closeAutoShow methods.
     */
    private boolean closeAutoShow;

    public static ZeusRealNameCertification getInstance() {
        return sInstance;
    }

    public void realNameCertification(OnRealNameCertificationListener listener) {
        ZeusSDK.getInstance().runOnMainThread(() -> InputDialog.show(ZeusPlatform.getInstance().getActivity(), "Real-name registration",
                values -> {
                    // values[0] and values[1] follow the order of the hints "Name" and "ID number"
                    // passed below.
                    JSONObject response = HttpRequester.requestServer("realname/check",
                            new JSONObject().fluentPut("name", values[0]).fluentPut("idCard", values[1]));
                    if (response.getIntValue("code") == 0) {
                        // Saves the ID, its birth-date digits and the certified flag, so later
                        // checkPay calls pass the certification step.
                        RealNameManager.certify(values[1]);
                        // Posts a play-time check now that the player is certified.
                        IndulgenceManager.resume();
                    } else {
                        // A rejection is only logged; OK has already closed the form, so the
                        // player must open it again to retry.
                        LogUtils.w("ZeusRealName", "[certification failed] " + response.getString("msg"));
                    }
                }, "Name", "ID number"));
    }

    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        // Runs the same form and flow as the first registration.
        realNameCertification(listener);
    }

    public void closeAutoShowRealNameCertification(boolean state) {
        closeAutoShow = state;
    }

    public boolean isCloseAutoShowRealNameCertification() {
        return closeAutoShow;
    }

    public boolean isRealNameCertification() {
        return RealNameManager.isRealNameCertified();
    }
}
