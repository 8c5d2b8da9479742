/*
 * Keeps login state in the zeus_login preferences as fastjson text. Each save writes the result
 * under its own key and again as the last result, with the same millisecond time in both _time
 * entries. getLastLoginResult therefore returns whichever of the third and auto results was saved
 * most recently. User id and name come from that last result, while getCachedLoginResult prefers
 * the third result over the auto one regardless of age.
 */
package com.zeus.core.impl.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.login.entity.LoginResult;

/**
 * The last third and auto login results, the one saved last, the login type and the save times.
 */
final class LoginStorage {
    private static final String THIRD = "third_login_result";
    private static final String AUTO = "auto_login_result";
    private static final String LAST = "last_login_result";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("zeus_login", Context.MODE_PRIVATE);
    }

    /**
     * Gives 0 when nothing has been saved yet.
     */
    static long getLastLoginTime(Context context) {
        return preferences(context).getLong(LAST + "_time", 0);
    }

    /**
     * The save time of the third result doubles as the refresh time, since no separate refresh
     * time is written.
     */
    static long getLastRefreshTime(Context context) {
        return preferences(context).getLong(THIRD + "_time", 0);
    }

    static String getLoginType(Context context) {
        return preferences(context).getString("login_type", null);
    }

    static void saveLoginType(Context context, String type) {
        preferences(context).edit().putString("login_type", type).apply();
    }

    static LoginResult getThirdLoginResult(Context context) {
        return get(context, THIRD);
    }

    static LoginResult getAutoLoginResult(Context context) {
        return get(context, AUTO);
    }

    static LoginResult getLastLoginResult(Context context) {
        return get(context, LAST);
    }

    static void saveThirdLoginResult(Context context, LoginResult result) {
        save(context, THIRD, result);
    }

    static void saveAutoLoginResult(Context context, LoginResult result) {
        save(context, AUTO, result);
    }

    static String getThirdToken(Context context) {
        LoginResult result = getThirdLoginResult(context);
        return result != null ? result.thirdToken : null;
    }

    static String getUserId(Context context) {
        LoginResult result = getLastLoginResult(context);
        // A nested account's id wins over the top-level one: account.userId 42 with userId 7 gives
        // "42", and no saved result gives null.
        return result == null ? null : String.valueOf(result.getAccount() != null ? result.getAccount().getUserId() : result.getUserId());
    }

    static String getUserName(Context context) {
        LoginResult result = getLastLoginResult(context);
        // Uses the nickname when it is non-empty, otherwise the user name.
        return result == null ? null : (TextUtils.isEmpty(result.getNickName()) ? result.getUserName() : result.getNickName());
    }

    static LoginResult getCachedLoginResult() {
        // Unlike the other methods, this one takes ZeusSDK's context, which must be non-null here.
        Context context = ZeusSDK.getInstance().getContext();
        LoginResult result = getThirdLoginResult(context);
        return result != null ? result : getAutoLoginResult(context);
    }

    private static LoginResult get(Context context, String key) {
        String json = preferences(context).getString(key, null);
        // A stored string that is not valid JSON makes parseObject throw.
        return json != null ? JSON.parseObject(json, LoginResult.class) : null;
    }

    private static void save(Context context, String key, LoginResult result) {
        String json = result.toJsonString();
        long now = System.currentTimeMillis();
        // All four values go into one edit, so the kind-specific entry and the last entry are
        // applied together.
        preferences(context).edit().putString(key, json).putLong(key + "_time", now)
                .putString(LAST, json).putLong(LAST + "_time", now).apply();
    }
}
