/*
 * Calls a game makes on the platform: init and exit, user, channel and switch queries,
 * permissions, a content check and links out to other apps. ZeusPlatformImpl overrides most of
 * them, reading flags from ParamsUtils and user data from LoginManager.
 */
package com.zeus.core.api.base;

import android.app.Activity;

public interface IZeusPlatform {
    /**
     * The listener is told only when the privacy policy shown during init is accepted.
     */
    void init(Activity activity, OnZeusInitListener listener);

    void init(Activity activity);

    /**
     * In ZeusPlatformImpl this is true once init has run, even while the policy dialog is still
     * open.
     */
    boolean isInit();

    void exitGame();

    void exitGame(OnGameExitListener listener);

    void exitGame(OnShowGameExitUI listener);

    boolean isNeedPackage();

    void showUserCenter(Activity activity);

    boolean joinQQGroup(String key);

    boolean skipQQChat(String qq);

    void skipWeiChat(String chat);

    void setExitGameTipsText(String tips);

    void callPhone(String number);

    Activity getActivity();

    long getUserId();

    String getChannelName();

    String getCustomParam();

    String getUserName();

    boolean getSwitchState(String key);

    long getStandardTime();

    String getZeusSdkVersionName();

    int getZeusSdkVersionCode();

    boolean isTestEnv();

    void addPermission(String permission);

    void sensitiveWordsCheck(String content, ContentType contentType, OnSensitiveWordsCheckListener listener);

    void gotoMarket(OnRewardCallback listener);
}
