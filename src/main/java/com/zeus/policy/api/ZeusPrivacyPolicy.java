/*
 * Singleton that reads four policy page addresses from manifest meta-data and asks for agreement
 * in a dialog. The answer is saved in ZeusCache as text. Detail pages open through an ACTION_VIEW
 * intent in whichever app can handle it.
 */
package com.zeus.policy.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.ParamsUtils;

/**
 * Page URLs come from the meta-data; agreement is kept in ZeusCache.
 */
public class ZeusPrivacyPolicy {
    private static final ZeusPrivacyPolicy sInstance = new ZeusPrivacyPolicy();
    /**
     * Kept only in memory on this singleton, so it is false again in each new process.
     */
    private boolean customPolicy;

    public static ZeusPrivacyPolicy getInstance() {
        return sInstance;
    }

    public String getPrivacyPolicyUrl() {
        return ParamsUtils.getString("zeus_privacy_policy_url");
    }

    public String getUserProtocolUrl() {
        return ParamsUtils.getString("zeus_user_protocol_url");
    }

    public String getChildPrivacyPolicyUrl() {
        return ParamsUtils.getString("zeus_child_privacy_policy_url");
    }

    public String getChildUserProtocolUrl() {
        return ParamsUtils.getString("zeus_child_user_protocol_url");
    }

    public void showPrivacyPolicy(Activity activity, final OnPrivacyPolicyListener listener) {
        // Not cancelable, so the back key and taps outside do not dismiss it; the player must tap
        // a button.
        new AlertDialog.Builder(activity).setTitle("Privacy policy").setCancelable(false)
                .setMessage("Please read and agree to the privacy policy (" + getPrivacyPolicyUrl() + ") and the user agreement ("
                        + getUserProtocolUrl() + ").")
                .setNegativeButton("Refuse", (dialog, which) -> listener.onRefuse())
                .setPositiveButton("Agree", (dialog, which) -> {
                    // Agreement is saved before onAccept runs, so isAgreePolicy is already true
                    // inside the callback. Refuse saves nothing.
                    setAgreePolicy(true);
                    listener.onAccept();
                }).show();
    }

    public void setAgreePolicy(boolean isAgree) {
        // Stored as "true" or "false". Only "true" counts as agreed, so an unset key means not
        // agreed.
        ZeusCache.getInstance().saveString("zeus_agree_policy", String.valueOf(isAgree));
    }

    public boolean isAgreePolicy() {
        return "true".equals(ZeusCache.getInstance().getString("zeus_agree_policy"));
    }

    public void setIsCustomPolicy(boolean isCustomPolicy) {
        customPolicy = isCustomPolicy;
    }

    /**
     * Read back from memory; nothing in this class acts on it.
     */
    public boolean isCustomPolicy() {
        return customPolicy;
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        open(activity, getPrivacyPolicyUrl());
    }

    public void showChildPrivacyPolicyDetail(Activity activity) {
        open(activity, getChildPrivacyPolicyUrl());
    }

    public void showUserProtocolDetail(Activity activity) {
        open(activity, getUserProtocolUrl());
    }

    public void showChildUserProtocolDetail(Activity activity) {
        open(activity, getChildUserProtocolUrl());
    }

    private static void open(Activity activity, String url) {
        // The result of startActivity is not checked, so nothing happens when no app can view the
        // address.
        AppUtils.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
