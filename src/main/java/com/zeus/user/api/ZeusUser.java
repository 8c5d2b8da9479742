/*
 * Singleton user facade. login goes to LoginManager with false as its first argument. Most other
 * calls pass their own name and arguments to ChannelSdk.call, and the two support checks answer
 * false.
 */
package com.zeus.user.api;

import android.app.Activity;

import com.zeus.core.impl.login.LoginManager;
import com.zeus.standin.ChannelSdk;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;

import java.util.List;

/**
 * Login through LoginManager; everything else is a channel feature.
 */
public class ZeusUser {
    private static final ZeusUser sInstance = new ZeusUser();

    public static ZeusUser getInstance() {
        return sInstance;
    }

    public void login(Activity activity, OnLoginListener listener) {
        // The activity is not forwarded; LoginManager gets only the flag and the listener.
        LoginManager.login(false, listener);
    }

    public void bindAccount(Activity activity, OnLoginListener listener) {
        // The method name comes first, then the arguments in parameter order; the other ChannelSdk
        // calls in this class follow the same pattern.
        ChannelSdk.call("bindAccount", activity, listener);
    }

    public void submitPlayerInfo(ExtraPlayerInfo extraData) {
        ChannelSdk.call("submitPlayerInfo", extraData);
    }

    public void gameRecommend() {
        ChannelSdk.call("gameRecommend");
    }

    public void gameForum() {
        ChannelSdk.call("gameForum");
    }

    public void getGiftBagList(String userId, String gameId, OnGiftBagListener listener) {
        ChannelSdk.call("getGiftBagList", userId, gameId, listener);
    }

    public void giftBagSuccess(List<GiftBagInfo> list) {
        ChannelSdk.call("giftBagSuccess", list);
    }

    public void leisureGameSubject() {
        ChannelSdk.call("leisureGameSubject");
    }

    public boolean isSupportGameLaunchPrivilege() {
        // Fixed at false, while addGameCenterLaunchListener and launchGameCenter still forward to
        // the channel.
        return false;
    }

    public void addGameCenterLaunchListener(OnGameCenterLaunchListener listener) {
        ChannelSdk.call("addGameCenterLaunchListener", listener);
    }

    public void launchGameCenter(Activity activity) {
        ChannelSdk.call("launchGameCenter", activity);
    }

    public boolean isSupportBindAccount() {
        // Fixed at false, while bindAccount still forwards to the channel.
        return false;
    }

    public void queryGold(String userId, String gameId, OnQueryGoldListener listener) {
        ChannelSdk.call("queryGold", userId, gameId, listener);
    }

    public void giveGold(String userZeusId, int goldCount, OnGiveGoldListener listener) {
        ChannelSdk.call("giveGold", userZeusId, goldCount, listener);
    }

    public int getGiveGoldNum(String userIds) {
        ChannelSdk.call("getGiveGoldNum", userIds);
        // Always returns 0; any value from ChannelSdk.call is not used.
        return 0;
    }

    public void sendGameInfo(int channelId, String role) {
        ChannelSdk.call("sendGameInfo", channelId, role);
    }
}
