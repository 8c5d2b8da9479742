/*
 * Implements the platform on top of DefaultPlatformImpl, using the inherited mActivity for
 * dialogs, intents and stored login lookups. init starts analytics, registers the login lifecycle
 * listener and resumes IndulgenceManager. It then logs in through LoginManager, either at once or
 * only after the privacy policy is accepted. Flags and names come from ParamsUtils keys that begin
 * with zeus_, and outside apps are opened through AppUtils.startActivity. The QQ methods return
 * its boolean result, and gotoMarket passes that result on. All three exitGame overloads end at
 * the same ExitDialog, built on the main thread.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.impl.internal.exit.ExitDialog;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.defaultimpl.DefaultPlatformImpl;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.standin.ChannelSdk;

/**
 * The platform found by name from ZeusPlatform.
 */
public class ZeusPlatformImpl extends DefaultPlatformImpl {
    /**
     * Set at the end of init even while the privacy dialog is still open, so isInit does not mean
     * the user accepted or logged in.
     */
    private boolean mInit;

    @Override
    public void init(Activity activity, final OnZeusInitListener listener) {
        super.init(activity, listener);
        AnalyticsManager.getInstance().init(activity.getApplicationContext());
        LoginManager.registerLifecycleListener();
        IndulgenceManager.resume();
        final ZeusPrivacyPolicy policy = ZeusPrivacyPolicy.getInstance();
        // The dialog appears only when the policy is neither agreed nor custom; in every other
        // case login starts at once without asking.
        if (!policy.isAgreePolicy() && !policy.isCustomPolicy()) {
            policy.showPrivacyPolicy(activity, new OnPrivacyPolicyListener() {
                // Refusing starts no login and does not tell the init listener.
                @Override
                public void onRefuse() {
                }

                @Override
                public void onAccept() {
                    // A null listener is allowed; login still starts on acceptance.
                    if (listener != null) {
                        listener.onPrivacyPolicyAccept();
                    }
                    // Login waits for acceptance, so no offline login request is made before the
                    // user agrees.
                    LoginManager.loginIfOffline();
                }
            });
        } else {
            LoginManager.loginIfOffline();
        }
        mInit = true;
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Override
    public void exitGame() {
        // Reads mActivity once, now, so the posted task uses this activity even if the field
        // changes before it runs.
        final Activity activity = mActivity;
        // The flag is true only for ORIENTATION_LANDSCAPE; portrait and undefined both give false.
        // It is read when the task runs on the main thread.
        ZeusSDK.getInstance().runOnMainThread(() -> new ExitDialog(activity, activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE).show());
    }

    @Override
    public void exitGame(OnGameExitListener listener) {
        exitGame();
    }

    @Override
    public void exitGame(OnShowGameExitUI listener) {
        exitGame();
    }

    @Override
    public boolean isNeedPackage() {
        return ParamsUtils.getBoolean("zeus_need_package");
    }

    @Override
    public void showUserCenter(Activity activity) {
        // Calls ChannelSdk by method name with the activity passed in, not mActivity.
        ChannelSdk.call("showUserCenter", activity);
    }

    @Override
    public boolean joinQQGroup(String key) {
        // The key is appended without encoding to the end of a fixed, already URL-encoded link;
        // the result is whether AppUtils started an activity.
        return view("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    @Override
    public boolean skipQQChat(String qq) {
        // The number is appended raw as the uin query value of the chat link.
        return view("mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    @Override
    public void skipWeiChat(String chat) {
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        AppUtils.startActivity(mActivity, intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")));
    }

    @Override
    public void setExitGameTipsText(String tips) {
        // A static field, so all exit dialogs shown later share this text.
        ExitDialog.tips = tips;
    }

    @Override
    public void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so it needs
        // no call permission.
        AppUtils.startActivity(mActivity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public long getUserId() {
        String userId = LoginManager.getUserId(mActivity);
        // LoginManager gives the id as text; "12345" gives 12345L, while null or any text
        // NumberUtils rejects gives 0.
        return NumberUtils.isNumber(userId) ? Long.parseLong(userId) : 0;
    }

    @Override
    public String getChannelName() {
        return ParamsUtils.getString("zeus_channel_name");
    }

    @Override
    public String getCustomParam() {
        return ParamsUtils.getString("zeus_custom_param");
    }

    @Override
    public String getUserName() {
        return LoginManager.getUserName(mActivity);
    }

    @Override
    public boolean getSwitchState(String key) {
        // Each switch is a parameter named zeus_switch_ plus the key; key "ad" reads
        // zeus_switch_ad.
        return ParamsUtils.getBoolean("zeus_switch_" + key);
    }

    @Override
    public long getStandardTime() {
        return DateUtils.getStandardTime();
    }

    @Override
    public boolean isTestEnv() {
        return ParamsUtils.getBoolean("zeus_test_env");
    }

    @Override
    public void addPermission(String permission) {
        ZeusSDK.getInstance().addPermission(permission);
    }

    @Override
    public void sensitiveWordsCheck(String content, ContentType contentType, OnSensitiveWordsCheckListener listener) {
        // Sends content and contentType as one JSON object to the sensitive/check API on the
        // calling thread.
        HttpRequester.requestServer("sensitive/check", new JSONObject().fluentPut("content", content).fluentPut("contentType", contentType));
    }

    @Override
    public void gotoMarket(OnRewardCallback listener) {
        // Opens the store page for this app's own package; started is false when AppUtils could
        // not start an activity.
        boolean started = view("market://details?id=" + mActivity.getPackageName());
        if (listener != null) {
            // The callback receives the text "true" or "false", and it is skipped when null.
            listener.onReward(String.valueOf(started));
        }
    }

    /**
     * Wraps the URI in an ACTION_VIEW intent for the QQ and market methods and returns AppUtils'
     * started flag.
     */
    private boolean view(String uri) {
        return AppUtils.startActivity(mActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
