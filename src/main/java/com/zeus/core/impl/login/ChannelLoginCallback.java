/*
 * Handles the outcome of the channel SDK login. On success it tracks the channel user and starts
 * the third-party login with the channel's user id, name and extra info. On failure it either
 * falls back to the local auto login or ends the login attempt as a channel failure.
 */
package com.zeus.core.impl.login;

import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelLoginCallback implements OnChannelLoginListener{
    /**
     * When true, the auto-login fallback is skipped, so every channel failure is reported as a
     * login failure.
     */
    final boolean force;

    ChannelLoginCallback(boolean force) {
        this.force = force;
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        LogUtils.d(LoginManager.TAG, "[channel login failed] code=" + code + " ,msg=" + msg);
        // The fallback happens only when the request is not forced, the code is 301, the game is
        // offline, account login is off and the user is not yet authenticated. Any other failure
        // goes on with thirdLogin and channelLogin both true, so it is tracked as
        // login_channel_failed.
        if(!force && code == 301 && ZeusSDK.getInstance().isOfflineGame() && !ZeusSDK.getInstance().accountLogin() && !LoginManager.isAuthenticated()){
            String msgData = null;
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("msg", msg);
                msgData = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent(LoginManager.EVT_LOGIN_CHANNEL_FAILED);
            event.setDetail(msgData);
            AnalyticsManager.getInstance().trackLogin(event);
            LoginManager.startAutoLogin();
            } else {
                LoginManager.notifyLoginFailed(code, msg, true,true);
            }
    }

    @Override
    public void onLoginSuccess(ChannelUserInfo userInfo) {
        LogUtils.d(LoginManager.TAG, "[channel login success] " + userInfo);
        LoginEvent event = new LoginEvent();
        event.setUserId(userInfo.getChannelUserId());
        event.setEvent(LoginManager.EVT_LOGIN_CHANNEL_SUCCESS);
        event.setDetail(userInfo.toString());
        AnalyticsManager.getInstance().trackLogin(event);
        LoginManager.startThirdLogin(userInfo.getChannelUserId(), userInfo.getChannelUserName(), userInfo.getChannelExtraInfo());
    }
}
