/*
 * Shows an input dialog and posts the first entered value, with the uid, to the login/phone
 * endpoint through HttpRequester. A parsed LoginResult goes to the listener, and a failure only
 * writes a warning log. setOnPhoneLoginListener must be called before the server answers, because
 * onSuccess dereferences the listener directly.
 */
package com.zeus.user.impl.login.phone;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.module.login.entity.LoginResult;
import com.zeus.core.impl.ui.dialog.InputDialog;
import com.zeus.log.api.LogUtils;

/**
 * Phone login: the number is sent to the backend with the account to bind; closing the dialog
 * closes its host activity.
 */
public class PhoneLoginView {
    private final Activity activity;
    private final long uid;
    private OnPhoneLoginListener listener;

    public PhoneLoginView(Activity activity, long uid) {
        this.activity = activity;
        this.uid = uid;
    }

    /**
     * Returns this, so the setter can be chained straight into show.
     */
    public PhoneLoginView setOnPhoneLoginListener(OnPhoneLoginListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // values holds the dialog's inputs. Only values[0] is sent, as "phone", next to the
        // numeric uid given at construction.
        InputDialog.show(activity, "Phone login", values -> HttpRequester.requestServer("login/phone",
                new JSONObject().fluentPut("phone", values[0]).fluentPut("uid", uid), LoginResult.class, new Callback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        listener.onLoginSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The listener hears nothing of a failure; only code and msg are logged.
                        LogUtils.w("PhoneLoginView", "[phone login failed] code=" + code + ",msg=" + msg);
                    }
                }), "Phone number").setOnDismissListener(dialog -> activity.finish());
    }

    /**
     * Called only on success, with the server's parsed LoginResult.
     */
    public interface OnPhoneLoginListener {
        void onLoginSuccess(LoginResult loginResult);
    }
}
