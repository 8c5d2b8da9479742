/*
 * Fallback IZeusPlatform that only stores the activity passed to init. All other calls get fixed
 * answers: 0, null or false for queries, with true for isNeedPackage, and no action for commands.
 * Callers therefore see a platform that reports itself as not initialised and offers no features.
 */
package com.zeus.defaultimpl;

import android.app.Activity;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;

/**
 * Used when no platform implementation is found: keeps the activity and answers defaults.
 */
public class DefaultPlatformImpl implements IZeusPlatform {
    /**
     * Set by init and returned by getActivity; it stays null until init runs.
     */
    protected Activity mActivity;

    @Override
    public void init(Activity activity, OnZeusInitListener listener) {
        // The listener is not called back, so code waiting for init to finish gets no signal from
        // this implementation.
        mActivity = activity;
    }

    @Override
    public void init(Activity activity) {
        // Uses the two-argument path with a null listener.
        init(activity, null);
    }

    @Override
    public boolean isInit() {
        // Stays false even after init has stored the activity.
        return false;
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void exitGame(OnGameExitListener listener) {
    }

    @Override
    public void exitGame(OnShowGameExitUI listener) {
    }

    @Override
    public boolean isNeedPackage() {
        // The only query in this class that answers true.
        return true;
    }

    @Override
    public void showUserCenter(Activity activity) {
    }

    @Override
    public boolean joinQQGroup(String key) {
        return false;
    }

    @Override
    public boolean skipQQChat(String qq) {
        return false;
    }

    @Override
    public void skipWeiChat(String chat) {
    }

    @Override
    public void setExitGameTipsText(String tips) {
    }

    @Override
    public void callPhone(String number) {
    }

    @Override
    public Activity getActivity() {
        // Returns whatever the last init call stored, or null before any init.
        return mActivity;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getCustomParam() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public boolean getSwitchState(String key) {
        return false;
    }

    @Override
    public long getStandardTime() {
        // Returns 0, not the device clock that DateUtils.getStandardTime reads.
        return 0;
    }

    @Override
    public String getZeusSdkVersionName() {
        return null;
    }

    @Override
    public int getZeusSdkVersionCode() {
        return 0;
    }

    @Override
    public boolean isTestEnv() {
        return false;
    }

    @Override
    public void addPermission(String permission) {
    }

    @Override
    public void sensitiveWordsCheck(String content, ContentType contentType, OnSensitiveWordsCheckListener listener) {
    }

    @Override
    public void gotoMarket(OnRewardCallback listener) {
    }
}
