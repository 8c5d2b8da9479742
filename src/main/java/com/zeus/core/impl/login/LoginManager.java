/*
 * Coordinates the SDK login flow through static state that it shares with its callback classes.
 * login chooses one path: offline auto login, a token refresh of a cached third-party login, phone
 * login, or channel login followed by a third-party login. The callbacks report back through
 * notifyLoginSuccess or notifyLoginFailed. Both clear loginInProgress, set loggedIn, answer and
 * clear the single pending callback, and track analytics events. Success also caches the result,
 * keeps its token in memory and runs the post-auth work.
 */
package com.zeus.core.impl.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.login.entity.LoginAccount;
import com.zeus.core.impl.module.login.entity.LoginResult;
import com.zeus.core.impl.module.login.entity.LoginType;
import com.zeus.core.impl.module.service.report.AuthReporter;
import com.zeus.core.impl.manager.service.AuthManager;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.module.session.SessionHelper;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.location.LocationManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.manager.PayManager;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.impl.core.UserManager;
import com.zeus.user.impl.login.phone.PhoneLoginView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模块管理类,负责处理登录相关逻辑.
 */
public class LoginManager {
    /**
     * Log tag shared by this class and its login callbacks.
     */
    static final String TAG = "com.zeus.core.impl.a.b.l";

    /**
     * Custom event names tracked around the phone login dialog.
     */
    static final String EVT_PHONE_LOGIN_SUCCESS = "phone_login_success";
    static final String EVT_PHONE_LOGIN_SHOW = "phone_login_show";

    /**
     * Event names sent through trackLogin. The first two are package-visible because
     * ChannelLoginCallback tracks them as well.
     */
    static final String EVT_LOGIN_CHANNEL_FAILED = "login_channel_failed";
    static final String EVT_LOGIN_CHANNEL_SUCCESS = "login_channel_success";
    private static final String EVT_LOGIN_SUCCESS = "login_success";
    private static final String EVT_THIRD_LOGIN_SUCCESS = "third_login_success";
    private static final String EVT_AUTO_LOGIN_SUCCESS = "auto_login_success";
    private static final String EVT_REFRESH_TOKEN_SUCCESS = "refresh_token_success";

    /**
     * Events that mark the start of a login path.
     */
    private static final String EVT_LOGIN = "login";
    private static final String EVT_THIRD_LOGIN = "third_login";
    private static final String EVT_AUTO_LOGIN = "auto_login";
    private static final String EVT_CHANNEL_LOGIN = "channel_login";
    private static final String EVT_REFRESH_TOKEN = "refresh_token";

    private static final String EVT_LOGIN_FAILED = "login_failed";
    private static final String EVT_THIRD_LOGIN_FAILED = "third_login_failed";
    private static final String EVT_AUTO_LOGIN_FAILED = "auto_login_failed";

    /**
     * Set when the phone login dialog is shown, and cleared by PhoneLoginCallback on success.
     */
    static boolean phoneDialogShowing = false;
    /**
     * Stops login from starting a second flow. It is set when a refresh, phone, channel or auto
     * login starts, and cleared by notifyLoginSuccess and notifyLoginFailed.
     */
    static boolean loginInProgress = false;
    static boolean loginShown = false;
    /**
     * Token from the latest successful login in this process. getCurrentToken falls back to
     * ThirdPartyLogin while it is empty.
     */
    private static String token;
    private static boolean loggedIn;
    private static boolean thirdLogin;
    /**
     * The one caller waiting for the current login. It is answered once and cleared on success or
     * failure.
     */
    private static Callback<UserInfo> pendingCallback;

    /**
     * 获取最后的登录时间
     */
    public static long getLastLoginTime(Context context) {
        return LoginStorage.getLastLoginTime(context);
    }

    /**
     * 显示手机号码登录
     */
    public static void showPhoneLogin(Activity activity) {
        // Unless the stored login type is already phone, the dialog is prefilled with the user id
        // from the cached third-party result, or else from the auto-login result. uid stays 0 when
        // neither is cached.
        AnalyticsManager.getInstance().trackCustomEvent(EVT_PHONE_LOGIN_SHOW);
        long uid = 0L;
        if (!LoginType.PHONE.equals(LoginStorage.getLoginType(ZeusSDK.getInstance().getContext()))) {
            LoginResult result = LoginStorage.getThirdLoginResult(activity);
            if (result == null) {
                result = LoginStorage.getAutoLoginResult(activity);
            }
            if (result != null) {

                // When an account is present, its user id takes precedence over the result's own
                // user id.
                LoginAccount account = result.getAccount();
                uid = (account != null ? account.getUserId() : result.getUserId());
            }
        }
        new PhoneLoginView(activity, uid).setOnPhoneLoginListener(new PhoneLoginCallback(activity)).show();
        phoneDialogShowing = true;
    }

    /**
     * Common success path. It marks the user logged in, ends the in-progress state, caches the
     * result in third-party or auto-login storage, runs the post-auth work, answers the pending
     * callback and tracks two events. refreshLogin only changes which event name is tracked.
     */
    static void notifyLoginSuccess(LoginResult loginResult, boolean thirdLogin, boolean refreshLogin) {
        loggedIn = true;
        loginInProgress = false;
        LoginManager.thirdLogin = thirdLogin;
        token = loginResult.getToken();
        if (thirdLogin) {
            LoginStorage.saveThirdLoginResult(ZeusSDK.getInstance().getContext(), loginResult);
        } else {
            LoginStorage.saveAutoLoginResult(ZeusSDK.getInstance().getContext(), loginResult);
        }
        notifyAuthSuccess();
        // The user id given to the caller prefers the account's id, while both tracked events
        // below use loginResult.getUserId().
        UserInfo userInfo = new UserInfo();
        if (loginResult.getAccount() != null) {
            userInfo.setUserId(String.valueOf(loginResult.getAccount().getUserId()));
        } else {
            userInfo.setUserId(String.valueOf(loginResult.getUserId()));
        }
        String nickName = loginResult.getNickName();
        // The nickname is used first; a null or empty nickname falls back to the user name.
        userInfo.setUserName(TextUtils.isEmpty(nickName) ? loginResult.getUserName() : nickName);
        userInfo.setToken(loginResult.getToken());
        // Third-party, phone and refreshed logins pass true here; auto login passes false.
        userInfo.setDependableUserId(thirdLogin);
        if (pendingCallback != null) {
            pendingCallback.onSuccess(userInfo);
            pendingCallback = null;
        }

        LoginEvent event = new LoginEvent();
        event.setUserId(String.valueOf(loginResult.getUserId()));
        // For example, refreshLogin=true gives refresh_token_success whatever thirdLogin is.
        // Otherwise the name is third_login_success or auto_login_success.
        event.setEvent(refreshLogin ? EVT_REFRESH_TOKEN_SUCCESS : (thirdLogin ? EVT_THIRD_LOGIN_SUCCESS : EVT_AUTO_LOGIN_SUCCESS));
        AnalyticsManager.getInstance().trackLogin(event);

        LoginEvent loginSuccessEvent = new LoginEvent();
        loginSuccessEvent.setUserId(String.valueOf(loginResult.getUserId()));
        loginSuccessEvent.setEvent(EVT_LOGIN_SUCCESS);
        loginSuccessEvent.setDetail(loginResult.toJsonString());
        AnalyticsManager.getInstance().trackLogin(loginSuccessEvent);
    }

    /**
     * 登录<br/>
     * 单机游戏登录的时候会请求渠道(如果有的话)接口的登录,如果渠道登录失败,
     * 则会启动本地的账户登录.<br/>
     * 网络不可用时直接返回错误.
     *
     * @param force    是否是强制获取账号信息
     * @param callback 登录结果的回调
     */
    public static void login(final boolean force, Callback<UserInfo> callback) {
        LogUtils.d(TAG, "[auth] " + force);
        final Context context = ZeusSDK.getInstance().getContext();
        // Fails at once with code -4 when the network is unavailable or not connected. The
        // callback is not stored in that case.
        if (!NetworkUtils.isNetworkAvailable(context) || !NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onFailed(-4, "网络异常");
            }
            return;
        }
        // The callback is stored before the in-progress check, so a caller arriving during a
        // running login is answered by that login's result. A null callback leaves the stored one
        // unchanged.
        if (callback != null) {
            pendingCallback = callback;
        }

        if (loginInProgress) {
            return;
        }
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent(EVT_LOGIN);
        AnalyticsManager.getInstance().trackLogin(event);

        // Offline games without channel login go straight to auto login, which sets
        // loginInProgress itself.
        if (ZeusSDK.getInstance().isOfflineGame() && !isChannelLoginEnabled()) {
            startAutoLogin();
        } else {
            // Set here for the refresh, phone and channel paths.
            loginInProgress = true;
            final boolean phoneLogin = ParamsUtils.getBoolean("is_phone_login");
            LoginResult thirdLoginResult = LoginStorage.getThirdLoginResult(context);
            final String thirdToken = LoginStorage.getThirdToken(context);
            // A token refresh is tried only when several conditions all hold: the pay platform
            // matches the string checked here, a third-party result and a third token are cached,
            // force is false, and either phone login is off or the last login type was phone. For
            // example, with phone login on and a last login type that is not phone, the flow goes
            // to phone login instead.
            if ("chaos".equals(PayManager.getInstance().getPayPlatform()) && thirdLoginResult != null && !TextUtils.isEmpty(thirdToken) && !force && (!phoneLogin || LoginType.PHONE.equals(LoginStorage.getLoginType(ZeusSDK.getInstance().getContext())))) {
                LogUtils.d(TAG, "[start refresh third login info] ");
                LoginEvent refreshEvent = new LoginEvent();
                refreshEvent.setUserId("");
                refreshEvent.setEvent(EVT_REFRESH_TOKEN);
                AnalyticsManager.getInstance().trackLogin(refreshEvent);

                // The boolean argument tells the refresh whether the cached login was a phone
                // login. RefreshTokenCallback falls back to phone or channel login if the refresh
                // fails.
                HttpRequester.refreshLoginInfo(thirdToken, LoginType.PHONE.equals(LoginStorage.getLoginType(ZeusSDK.getInstance().getContext())), new RefreshTokenCallback(thirdLoginResult, phoneLogin,force));
            }else if(phoneLogin){
                startPhoneLogin();
            }else {
                startChannelLogin(force);
            }
        }
    }

    public static String getUserId(Context context){
        return LoginStorage.getUserId(context);
    }

    /**
     * Common failure path. It clears the logged-in and in-progress state, resumes indulgence
     * control, answers the pending callback and tracks a path-specific failure event plus
     * login_failed with a JSON detail.
     */
    static void notifyLoginFailed(int code, String msg, boolean thirdLogin, boolean channelLogin) {
        loggedIn = false;
        loginInProgress = false;
        resetIndulgenceState();
        if (pendingCallback != null) {
            // The caller always gets 201, with the original result inside the message. For
            // example, code 500 with msg timeout arrives as 201 with the message
            // code=500,msg=timeout.
            pendingCallback.onFailed(201, "code=" + code + ",msg=" + msg);
            pendingCallback = null;
        }

        String data = null;
        try {
            JSONObject json = new JSONObject();
            json.put("code",code);
            json.put("msg",msg);
            data = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LoginEvent event = new LoginEvent();
        event.setUserId("");
        // channelLogin takes precedence over thirdLogin when the event name is chosen.
        event.setEvent(channelLogin ? EVT_LOGIN_CHANNEL_FAILED : (thirdLogin ? EVT_THIRD_LOGIN_FAILED : EVT_AUTO_LOGIN_FAILED));
        AnalyticsManager.getInstance().trackLogin(event);

        LoginEvent loginFailedEvent = new LoginEvent();
        loginFailedEvent.setUserId("");
        loginFailedEvent.setEvent(EVT_LOGIN_FAILED);
        loginFailedEvent.setDetail(data);
        AnalyticsManager.getInstance().trackLogin(loginFailedEvent);
    }

    /**
     * 获取登录后的Token值
     *
     * @param context Context
     */
    public static String getCurrentToken(Context context) {
        // Returns the in-memory token from the last success. Before any success in this process,
        // it asks ThirdPartyLogin for a token instead.
        return !TextUtils.isEmpty(token) ? token : ThirdPartyLogin.getToken(context);
    }

    static void startThirdLogin(String userId, String userName, String thirdExt) {
        LogUtils.d(TAG, "[start third login] ");
        LoginEvent event = new LoginEvent();
        event.setUserId(userId);
        event.setEvent(EVT_THIRD_LOGIN);
        AnalyticsManager.getInstance().trackLogin(event);
        // The result arrives in ThirdLoginCallback, which reports it as a third-party login.
        ThirdPartyLogin.thirdLogin(ZeusSDK.getInstance().getContext(), userId, userName,
                thirdExt, new ThirdLoginCallback());
    }

    /**
     * 获取最后刷新Token的时间
     */
    public static long getLastRefreshTime(Context context) {
        return LoginStorage.getLastRefreshTime(context);
    }

    static void startChannelLogin(boolean force) {
        LogUtils.d(TAG, "[start channel login] ");
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent(EVT_CHANNEL_LOGIN);
        AnalyticsManager.getInstance().trackLogin(event);
        // The outcome arrives in ChannelLoginCallback. That callback carries force, so a forced
        // request never falls back to auto login.
        UserManager.getInstance().login(new ChannelLoginCallback(force));
    }

    public static String getUserName(final Context context) {
        return LoginStorage.getUserName(context);
    }

    /**
     * Starts a non-forced login without a callback, and only for offline games.
     */
    public static void loginIfOffline() {
        if (ZeusSDK.getInstance().isOfflineGame()) {
            login(false, null);
        }
    }

    /**
     * Runs only for offline games. Otherwise it returns without tracking anything or setting
     * loginInProgress.
     */
    public static void startAutoLogin() {
        if (ZeusSDK.getInstance().isOfflineGame()) {
            LogUtils.d(TAG, "[start auto login] ");

            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent(EVT_AUTO_LOGIN);
            AnalyticsManager.getInstance().trackLogin(event);

            loginInProgress = true;
            // The result arrives in AutoLoginCallback, which reports it as a non-third-party
            // login.
            ThirdPartyLogin.autoLogin(ZeusSDK.getInstance().getContext(), new AutoLoginCallback());
        }
    }

    /**
     * 获取缓存的用户账号信息
     *
     * @return LoginResult
     */
    public static LoginResult getCachedLogin() {
        return LoginStorage.getCachedLoginResult();
    }

    /**
     * 注册用户登录生命周期监听器
     */
    public static void registerLifecycleListener() {
        // Adds a new LoginLifecycleListener instance on every call.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new LoginLifecycleListener());
    }

    /**
     * @return true 已经登录  false 尚未登录
     */
    public static boolean isAuthenticated() {
        return loggedIn;
    }

    /**
     * @return true 用户选择第三方登录  false 用户选择账户登录
     */
    public static boolean isThirdLogin() {
        return thirdLogin;
    }

    public static boolean isChannelLoginEnabled() {
        return UserManager.getInstance().isChannelLoginEnabled();
    }

    private static void resetIndulgenceState() {
        IndulgenceManager.resume();
    }

    /**
     * Post-login work that runs on every success, in this order, before the pending callback is
     * answered. It updates auth state, requests location, reports, updates the session, syncs
     * orders, fires an SDK event and requests permissions on the current activity.
     */
    private static void notifyAuthSuccess() {
        AuthManager.getInstance().onAuthSuccess();
        LocationManager.requestLocation();
        AuthReporter.report();
        SessionHelper.onAuthSuccess();
        PayManager.getInstance().syncOrders();
        ZeusEventManager.getInstance().onEvent(2, "auth success");
        ZeusSDK.getInstance().requestPermission(ZeusPlatform.getInstance().getActivity(), new PermissionCallback());
    }

    /**
     * The dialog work is posted to the main thread as a PhoneLoginTask. A successful phone login
     * returns through PhoneLoginCallback.
     */
    static void startPhoneLogin() {
        LogUtils.d(TAG, "[start phone login] ");
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent(EVT_CHANNEL_LOGIN);
        AnalyticsManager.getInstance().trackLogin(event);
        ZeusSDK.getInstance().runOnMainThread(new PhoneLoginTask());
    }
}
