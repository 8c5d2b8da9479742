/*
 * Singleton whose account calls each send one request to a fixed server path through
 * HttpRequester. The activity and listener arguments are not used, so login and register report
 * nothing back. getAccountInfo is the only call that reads the reply, mapping its data field to an
 * AccountInfo.
 */
package com.zeus.account.api;

import android.app.Activity;

import com.zeus.account.api.entity.AccountInfo;
import com.zeus.core.impl.internal.http.HttpRequester;

public class ZeusAccount {
    private static final ZeusAccount sInstance = new ZeusAccount();

    public static ZeusAccount getInstance() {
        return sInstance;
    }

    public void accountLogin(Activity activity, OnAccountLoginListener listener) {
        HttpRequester.requestServer("account/login", null);
    }

    public void accountRegister(Activity activity, OnAccountRegisterListener listener) {
        HttpRequester.requestServer("account/register", null);
    }

    public void accountLogout() {
        HttpRequester.requestServer("account/logout", null);
    }

    public AccountInfo getAccountInfo() {
        return HttpRequester.requestServer("account/info", null).getObject("data", AccountInfo.class);
    }
}
