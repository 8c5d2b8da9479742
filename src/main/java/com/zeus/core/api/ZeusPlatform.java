/*
 * Gives the game one process-wide entry point to the SDK. A lazily created singleton forwards the
 * core IZeusPlatform calls to an implementation looked up by class name, and uses
 * DefaultPlatformImpl when that lookup returns null. The core getters return fixed fallbacks
 * (false, 0, null, or true for packaging) when no delegate is held. The nested Lifecycle class
 * keeps a static lifecycle delegate that is resolved only inside init, so the activity callbacks
 * the host forwards do nothing until init has run. The remaining feature methods skip the core
 * delegate and pass their arguments straight to each module's own singleton: user, pay, account,
 * indulgence, share, cdkey, cash-out, real-name and privacy policy.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.ZeusAccount;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.cash.api.OnCashOutListener;
import com.zeus.cash.api.OnCashOutStateListener;
import com.zeus.cash.api.OnQueryCashOutHistoryListener;
import com.zeus.cash.api.OnQueryCashOutOrderListener;
import com.zeus.cash.api.ZeusCashOut;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.cdkey.api.ZeusCdkey;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusActivityLifecycle;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.api.proxy.ZeusApplicationProxy;
import com.zeus.defaultimpl.DefaultPlatformImpl;
import com.zeus.indulgence.api.OnIndulgenceTimeListener;
import com.zeus.indulgence.api.ZeusIndulgence;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.ZeusPay;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.api.ZeusRealNameCertification;
import com.zeus.share.api.ZeusShare;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.ZeusUser;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu
 * 1.  单例模式
 * 2.  基本操作
 * 3.  子接口操作
 * 4.  生命周期
 */
public final class ZeusPlatform implements IZeusPlatform {

    /**
     * Uses the fully qualified class name, and the nested Lifecycle class logs under the same tag.
     */
    private static final String TAG = ZeusPlatform.class.getName();
    /**
     * Fully qualified class name passed to ZeusApiImplManager to resolve the real core
     * implementation. The constructor handles a null result, so this string must match the
     * implementation class for the real delegate to be used.
     */
    private static final String I_ZEUS_PLATFORM = "com.zeus.core.impl.ZeusPlatformImpl";
    /**
     * Monitor taken only on the slow path of getInstance while the first instance is built. Later
     * calls read the volatile field without locking.
     */
    private static final Object LOCK = new Object();//单例对象锁
    /**
     * Volatile is required by double-checked locking: a thread that reads a non-null value is then
     * guaranteed to see the fully constructed object, not a partly initialised one.
     */
    private static volatile ZeusPlatform sInstance;//单例对象
    /**
     * Receives every IZeusPlatform call. It is assigned only in the constructor, to either the
     * resolved implementation or DefaultPlatformImpl.
     */
    private IZeusPlatform mZeusPlatform;

    /**
     * 单例模式
     */
    private ZeusPlatform() {
        // If the resolved object does not implement IZeusPlatform, this cast throws
        // ClassCastException, which surfaces from the first getInstance call.
        mZeusPlatform = (IZeusPlatform) ZeusApiImplManager.getApiImplObject(I_ZEUS_PLATFORM);
        // A null lookup result falls back to DefaultPlatformImpl, so the delegate is set after
        // construction.
        if (mZeusPlatform == null) {
            mZeusPlatform = new DefaultPlatformImpl();
        }
    }

    /**
     * 单例模式
     *
     * @return 获取单例对象
     */
    public static ZeusPlatform getInstance() {
        // Fast path: once the instance exists, callers return here without taking the lock.
        if (sInstance == null) {
            synchronized (LOCK) {
                // Checked a second time under the lock because another thread may have created the
                // instance while this one was waiting. Without this check two instances could be
                // built.
                if (sInstance == null) {
                    sInstance = new ZeusPlatform();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param activity 活动对象
     * @param listener 初始化公共SDK回调
     */
    @Override
    public void init(Activity activity, OnZeusInitListener listener) {
        // The version logged here is written separately from getZeusSdkVersionName and
        // getZeusSdkVersionCode, so a version change has to update all of them.
        LogUtils.d(TAG, "[zeus platform api init] v4.0.4");
        LogUtils.d(TAG, "ZEUS_CORE_API_VERSION_CODE=40004");
        // Rejects a null activity before anything else runs, so neither the delegate nor the
        // lifecycle setup sees it.
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }
        if (mZeusPlatform != null) {
            // The listener is forwarded as given and may be null when the one-argument overload is
            // used.
            mZeusPlatform.init(activity, listener);
        }
        // Runs after the delegate's init. It resolves the lifecycle object again on every init
        // call and replaces any earlier one, and the Lifecycle callbacks stay no-ops until this
        // line has run.
        Lifecycle.onCreate(activity);
    }

    /**
     * 初始化
     *
     * @param activity 活动对象
     */
    @Override
    public void init(Activity activity) {
        // Passes a null listener, so the caller gets no init result callback.
        this.init(activity, null);
    }

    /**
     * Zeus主SDK是否初始化完成
     *
     * @return true=完成，false=未完成
     */
    @Override
    public boolean isInit() {
        // Short-circuits to false when no delegate is held. Otherwise it reports the delegate's
        // own state.
        return (mZeusPlatform != null && mZeusPlatform.isInit());
    }

    /**
     * 退出游戏
     */
    @Override
    public void exitGame() {
        Log.d(TAG, "[exitGame] ");
        if (mZeusPlatform != null) {
            mZeusPlatform.exitGame();
        }
    }

    /**
     * 退出游戏
     *
     * @param listener 退出游戏回调
     */
    @Override
    public void exitGame(OnGameExitListener listener) {
        // Logs the listener's string form, which is "null" when a null listener is passed.
        Log.d(TAG, "[exitGame] " + listener);
        if (mZeusPlatform != null) {
            mZeusPlatform.exitGame(listener);
        }
    }

    /**
     * 退出游戏
     *
     * @param listener 显示退出界面回调
     */
    @Override
    public void exitGame(OnShowGameExitUI listener) {
        Log.d(TAG, "[exitGame] " + listener);
        if (mZeusPlatform != null) {
            mZeusPlatform.exitGame(listener);
        }
    }

    /**
     * 是否需要封装参数，平台实现为空时默认true
     */
    @Override
    public boolean isNeedPackage() {
        if (mZeusPlatform != null) {
            return mZeusPlatform.isNeedPackage();
        }
        // Defaults to true when there is no delegate, unlike the boolean queries above, which
        // default to false.
        return true;
    }

    /**
     * 显示用户中心
     *
     * @param activity 活动对象
     */
    @Override
    public void showUserCenter(Activity activity) {
        if (mZeusPlatform != null) {
            mZeusPlatform.showUserCenter(activity);
        }
    }

    /**
     * 加入官方群
     *
     * @return 是否成功
     */
    @Override
    public boolean joinQQGroup(String key) {
        // Gives false when there is no delegate. Otherwise it returns the delegate's success flag
        // for the given key.
        return (mZeusPlatform != null && mZeusPlatform.joinQQGroup(key));
    }

    /**
     * 打开QQ，开始一个会话
     *
     * @return 是否成功
     */
    @Override
    public boolean skipQQChat(String qq) {
        return (mZeusPlatform != null && mZeusPlatform.skipQQChat(qq));
    }

    /**
     * 打开微信，跳转到公众号
     */
    @Override
    public void skipWeiChat(String chat) {
        if (mZeusPlatform != null) {
            mZeusPlatform.skipWeiChat(chat);
        }
    }

    /**
     * 设置退出提示内容
     *
     * @param tips 提示文本
     */
    @Override
    public void setExitGameTipsText(String tips) {
        if (mZeusPlatform != null) {
            mZeusPlatform.setExitGameTipsText(tips);
        }
    }

    /**
     * 拨打电话
     */
    @Override
    public void callPhone(String number) {
        if (mZeusPlatform != null) {
            mZeusPlatform.callPhone(number);
        }
    }

    /**
     * 获得当前的活动对象
     *
     * @return 当前活动
     */
    @Override
    public Activity getActivity() {
        if (mZeusPlatform != null) {
            return mZeusPlatform.getActivity();
        }
        // Returns null without a delegate, so callers must null-check before using the activity.
        return null;
    }

    /**
     * 获取用户Id
     *
     * @return 用户
     */
    @Override
    public long getUserId() {
        // Falls back to 0 when there is no delegate.
        return (mZeusPlatform != null) ? mZeusPlatform.getUserId() : 0;
    }

    /**
     * 渠道名
     *
     * @return 渠道名
     */
    @Override
    public String getChannelName() {
        // Null fallback. The same pattern is used by getCustomParam and getUserName below.
        return (mZeusPlatform != null) ? mZeusPlatform.getChannelName() : null;
    }

    /**
     * 自定义参数
     *
     * @return 自定义参数
     */
    @Override
    public String getCustomParam() {
        return (mZeusPlatform != null) ? mZeusPlatform.getCustomParam() : null;
    }

    /**
     * 获得用户名
     *
     * @return 用户名
     */
    @Override
    public String getUserName() {
        return (mZeusPlatform != null) ? mZeusPlatform.getUserName() : null;
    }

    //根据key获取开关状态
    @Override
    public boolean getSwitchState(String Key) {
        // Unknown state reads as off: without a delegate any key yields false.
        return mZeusPlatform != null && mZeusPlatform.getSwitchState(Key);
    }

    /**
     * 获取标准时间
     *
     * @return 标准时间
     */
    @Override
    public long getStandardTime() {
        // Falls back to 0 when there is no delegate. Otherwise it returns the delegate's time
        // value unchanged.
        return (mZeusPlatform != null) ? mZeusPlatform.getStandardTime() : 0;
    }

    /**
     * 获取Zeus SDK版本号名
     *
     * @return v4.0.4
     */
    @Override
    public String getZeusSdkVersionName() {
        // Literal that does not depend on the delegate. It matches the string logged at init.
        return "v4.0.4";
    }

    /**
     * 获取Zeus SDK版本号代码
     *
     * @return 40004
     */
    @Override
    public int getZeusSdkVersionCode() {
        // Literal code that matches the value logged at init. It must be kept in step with the
        // version name above.
        return 40004;
    }

    /**
     * 判断包是否是测试包
     *
     * @return true 是  false否
     */
    @Override
    public boolean isTestEnv() {
        // Defaults to false without a delegate, so the build is treated as a non-test package.
        return (mZeusPlatform != null) && mZeusPlatform.isTestEnv();
    }

    /**
     * 添加权限
     */
    @Override
    public void addPermission(String permission) {
        if (mZeusPlatform != null) {
            mZeusPlatform.addPermission(permission);
        }
    }

    /**
     * 敏感文字检查
     *
     * @param content，需要检查的内容
     * @param contentType，上传的内容类型，文本或图片
     * @param listener，检查结果回调
     */
    @Override
    public void sensitiveWordsCheck(String content, ContentType contentType, OnSensitiveWordsCheckListener listener) {
        if (mZeusPlatform != null) {
            // All three arguments, including the content type and listener, are passed through
            // unchecked. Results arrive only through the listener.
            mZeusPlatform.sensitiveWordsCheck(content, contentType, listener);
        }
    }

    /**
     * 安卓跳转到应用商店评分
     */
    @Override
    public void gotoMarket(OnRewardCallback listener) {
        if (mZeusPlatform != null) {
            mZeusPlatform.gotoMarket(listener);
        }
    }

    /**
     * 页面调用生命周期函数
     */
    public static class Lifecycle {

        /**
         * Shared static state for all activities. It stays null until ZeusPlatform.init calls
         * onCreate, and the most recent init's lookup wins.
         */
        private static IZeusActivityLifecycle sZeusActivityLifecycle;//活动周期对象
        /**
         * Class name resolved through ZeusApiImplManager. If the lookup returns null, every
         * callback below silently does nothing.
         */
        private static final String I_ZEUS_ACTIVITY_LIFECYCLE = "com.zeus.core.impl.ZeusActivityLifecycleImpl";

        /**
         * 生命周期创建
         *
         * @param activity 活动对象
         */
        private static void onCreate(Activity activity) {
            // Private, so the only entry point is ZeusPlatform.init, which guarantees the activity
            // passed here is non-null.
            Log.d(TAG, "[onCreate] " + activity);
            // The lookup is repeated on each call and overwrites the static field, so a second
            // init replaces the earlier lifecycle object.
            sZeusActivityLifecycle = (IZeusActivityLifecycle) ZeusApiImplManager.getApiImplObject(I_ZEUS_ACTIVITY_LIFECYCLE);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onCreate(activity);
            }
        }

        /**
         * 生命周期开始
         */
        public static void onStart() {
            Log.d(TAG, "[onStart] ");
            // Does nothing until init has resolved a lifecycle object. The same guard applies to
            // every callback below.
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onStart();
            }
        }

        /**
         * 生命周期重新开始
         */
        public static void onRestart() {
            Log.d(TAG, "[onRestart] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onRestart();
            }
        }

        /**
         * 生命周期恢复
         */
        public static void onResume() {
            Log.d(TAG, "[onResume] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onResume();
            }
        }

        /**
         * 生命周期暂停
         */
        public static void onPause() {
            Log.d(TAG, "[onPause] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onPause();
            }
        }

        /**
         * 生命周期停止
         */
        public static void onStop() {
            Log.d(TAG, "[onStop] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onStop();
            }
        }

        /**
         * 生命周期销毁
         */
        public static void onDestroy() {
            Log.d(TAG, "[onDestroy] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onDestroy();
            }
        }

        /**
         * 生命周期配置改变
         */
        public static void onConfigurationChanged(Configuration newConfig) {
            Log.d(TAG, "[onConfigurationChanged] " + newConfig);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onConfigurationChanged(newConfig);
            }
        }

        /**
         * 生命周期新的意图
         */
        public static void onNewIntent(Intent intent) {
            Log.d(TAG, "[onNewIntent] " + intent);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onNewIntent(intent);
            }
        }

        /**
         * 处理点击手机的返回键
         */
        public static boolean onBackPressed() {
            Log.d(TAG, "[onBackPressed] ");
            // Returns false when there is no lifecycle object, so the host sees the back press as
            // not consumed and should handle it itself.
            return sZeusActivityLifecycle != null && sZeusActivityLifecycle.onBackPressed();
        }

        /**
         * 动态权限申请回调结果
         *
         * @param requestCode  动态权限申请码
         * @param permissions  动态权限集合
         * @param grantResults 是否同意标识位
         */
        public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            // Only the request code is logged. The permission names and grant results go unlogged
            // to the delegate.
            Log.d(TAG, "[onRequestPermissionsResult] requestCode=" + requestCode);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        /**
         * 活动结果
         */
        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",intent=" + data);
            if (sZeusActivityLifecycle != null) {
                // Forwards all three values unchanged. The intent may be null, as Android allows
                // for results without data.
                sZeusActivityLifecycle.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 提交信息到渠道
     *
     * @param extraData 游戏中角色必须提交的数据，可上传其他数据。
     */
    public void submitPlayerInfo(ExtraPlayerInfo extraData) {
        // Skips mZeusPlatform and goes straight to the ZeusUser singleton. Nothing in this class
        // checks whether init has run first.
        ZeusUser.getInstance().submitPlayerInfo(extraData);
    }

    public void login(Activity activity, OnLoginListener listener) {
        // Delegated to ZeusUser. The login result arrives through the listener, not as a return
        // value.
        ZeusUser.getInstance().login(activity, listener);
    }

    public void pay(Activity activity, PayParams payParams, OnPayListener listener) {
        // Hands the activity, parameters and listener to ZeusPay unchanged. The payment outcome is
        // reported only through the listener.
        ZeusPay.getInstance().pay(activity, payParams, listener);
    }

    /**
     * 通知服务器，订单已完成
     *
     * @param success:     true，支付成功；false，支付失败。
     */
    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean success) {
        // The success flag is forwarded as given: true reports a successful payment, false a
        // failed one.
        ZeusPay.getInstance().reportOrderComplete(payOrderInfo, success);
    }

    /**
     * 查询订单
     */
    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        // Results come back asynchronously through the listener.
        ZeusPay.getInstance().queryPayOrderInfo(listener);
    }

    public void gameRecommend() {
        ZeusUser.getInstance().gameRecommend();
    }

    public void gameForum() {
        ZeusUser.getInstance().gameForum();
    }

    public void getGiftBagList(String userId, String gameId, OnGiftBagListener giftBagListener) {
        // Both ids are plain strings passed through untouched. The gift bag list is delivered to
        // the listener.
        ZeusUser.getInstance().getGiftBagList(userId, gameId, giftBagListener);
    }

    public void giftBagSuccess(List<GiftBagInfo> list) {
        ZeusUser.getInstance().giftBagSuccess(list);
    }

    public void leisureGameSubject() {
        ZeusUser.getInstance().leisureGameSubject();
    }

    public boolean isSupportGameLaunchPrivilege() {
        // Answer comes from ZeusUser, not from the core delegate, so it is not covered by the null
        // fallbacks above.
        return ZeusUser.getInstance().isSupportGameLaunchPrivilege();
    }

    public void addGameCenterLaunchListener(OnGameCenterLaunchListener onGameCenterLaunchListener) {
        ZeusUser.getInstance().addGameCenterLaunchListener(onGameCenterLaunchListener);
    }

    public void launchGameCenter(Activity activity) {
        ZeusUser.getInstance().launchGameCenter(activity);
    }

    public void accountLogin(Activity activity, OnAccountLoginListener listener) {
        // Account login, register and logout all go to the ZeusAccount singleton.
        ZeusAccount.getInstance().accountLogin(activity, listener);
    }

    public void accountRegister(Activity activity, OnAccountRegisterListener listener) {
        ZeusAccount.getInstance().accountRegister(activity, listener);
    }

    public void accountLogout() {
        ZeusAccount.getInstance().accountLogout();
    }

    public AccountInfo getAccountInfo() {
        // Returns whatever ZeusAccount holds, with no fallback added here.
        return ZeusAccount.getInstance().getAccountInfo();
    }

    public void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener) {
        // The indulgence listener and the limit getters below are all answered by the
        // ZeusIndulgence singleton, with no local caching.
        ZeusIndulgence.getInstance().setOnIndulgenceTimeListener(listener);
    }

    public void setPlayingGame(boolean playingGame) {
        // The playing flag is passed unchanged to ZeusIndulgence.
        ZeusIndulgence.getInstance().setPlayingGame(playingGame);
    }

    public long getMaxPlayTime() {
        return ZeusIndulgence.getInstance().getMaxPlayTime();
    }

    public float getMaxPayEveryTime() {
        return ZeusIndulgence.getInstance().getMaxPayEveryTime();
    }

    public float getMaxPayAmountOfMonth() {
        return ZeusIndulgence.getInstance().getMaxPayAmountOfMonth();
    }

    public int getAge() {
        return ZeusIndulgence.getInstance().getAge();
    }

    public float getPayAmountOfMonth() {
        return ZeusIndulgence.getInstance().getPayAmountOfMonth();
    }

    public float getPayBalanceOfMonth() {
        return ZeusIndulgence.getInstance().getPayBalanceOfMonth();
    }

    /**
     * Delegated as-is, so the adult check and getAge come from the same module's data.
     */
    public boolean isAdult() {
        return ZeusIndulgence.getInstance().isAdult();
    }

    public void share(String text, OnRewardCallback callback) {
        // The callback is handed to ZeusShare along with the text, which is passed unchanged.
        ZeusShare.getInstance().share(text, callback);
    }

    public void bindAccount(Activity activity, OnLoginListener listener) {
        ZeusUser.getInstance().bindAccount(activity, listener);
    }

    public boolean isSupportBindAccount() {
        return ZeusUser.getInstance().isSupportBindAccount();
    }

    public void queryGold(String userId, String gameId, OnQueryGoldListener listener) {
        ZeusUser.getInstance().queryGold(userId, gameId, listener);
    }

    public void giveGold(String userZeusId, int goldCount, OnGiveGoldListener listener) {
        // The count is passed as given. No range or sign check is made here.
        ZeusUser.getInstance().giveGold(userZeusId, goldCount, listener);
    }

    public int getGiveGoldNum(String userIds) {
        return ZeusUser.getInstance().getGiveGoldNum(userIds);
    }

    public void useCdKey(String cdKey, OnUseCdKeyListener listener) {
        // Two overloads: this one has no extra info, and the next forwards an extra string to the
        // same module.
        ZeusCdkey.getInstance().useCdKey(cdKey, listener);
    }

    public void useCdKey(String cdKey, String extraInfo, OnUseCdKeyListener listener) {
        ZeusCdkey.getInstance().useCdKey(cdKey, extraInfo, listener);
    }

    public void showCdKeyCenter(Activity activity, OnUseCdKeyListener listener) {
        ZeusCdkey.getInstance().showCdKeyCenter(activity, listener);
    }

    public void cashOut(CashOutInfo cashOutInfo, OnCashOutListener listener) {
        // Cash-out and the queries below all go through the ZeusCashOut singleton. Their results
        // arrive via the listeners.
        ZeusCashOut.getInstance().cashOut(cashOutInfo, listener);
    }

    public void queryCashOutOrderResult(String out_trade_no, OnQueryCashOutOrderListener listener) {
        // The trade number string is forwarded unchanged to look up one cash-out order.
        ZeusCashOut.getInstance().queryCashOutOrderResult(out_trade_no, listener);
    }

    public void queryCashOutHistoryList(OnQueryCashOutHistoryListener listener) {
        ZeusCashOut.getInstance().queryCashOutHistoryList(listener);
    }

    public void addOnCashOutStateListener(OnCashOutStateListener listener) {
        ZeusCashOut.getInstance().addOnCashOutStateListener(listener);
    }

    public void showCashOutUI(int amount, ArrayList<CashOutItemInfo> withdrawInfoList) {
        // Overload without an Activity. The next one adds an explicit Activity. Both forward the
        // amount and the item list unchanged.
        ZeusCashOut.getInstance().showCashOutUI(amount, withdrawInfoList);
    }

    /**
     * 提现页面
     */
    public void showCashOutUI(Activity activity, int amount, ArrayList<CashOutItemInfo> withdrawInfoList) {
        ZeusCashOut.getInstance().showCashOutUI(activity, amount, withdrawInfoList);
    }

    public void realNameCertification(OnRealNameCertificationListener listener) {
        // Both certification calls report through the listener passed here.
        ZeusRealNameCertification.getInstance().realNameCertification(listener);
    }

    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        ZeusRealNameCertification.getInstance().updateRealNameCertification(listener);

    }

    public void closeAutoShowRealNameCertification(boolean state) {
        // The state flag goes to ZeusRealNameCertification. isCloseAutoShowRealNameCertification
        // reads it back from the same module.
        ZeusRealNameCertification.getInstance().closeAutoShowRealNameCertification(state);
    }

    public boolean isCloseAutoShowRealNameCertification() {
        return ZeusRealNameCertification.getInstance().isCloseAutoShowRealNameCertification();
    }

    public boolean isRealNameCertification() {
        return ZeusRealNameCertification.getInstance().isRealNameCertification();
    }

    /**
     * 获取隐私页面URL
     */
    public String getPrivacyPolicyUrl() {
        // URL getters return the privacy module's values directly. No null fallback is applied
        // here.
        return ZeusPrivacyPolicy.getInstance().getPrivacyPolicyUrl();
    }

    /**
     * 获取用户协议页面URL
     */
    public String getUserProtocolUrl() {
        return ZeusPrivacyPolicy.getInstance().getUserProtocolUrl();
    }

    /**
     * 获取儿童隐私页面URL
     */
    public String getChildPrivacyPolicyUrl() {
        return ZeusPrivacyPolicy.getInstance().getChildPrivacyPolicyUrl();
    }

    /**
     * 获取儿童用户协议页面URL
     */
    public String getChildUserProtocolUrl() {
        return ZeusPrivacyPolicy.getInstance().getChildUserProtocolUrl();
    }

    /**
     * 显示隐私协议
     *
     * @param activity 活动对象
     * @param listener 隐私协议回调
     */
    public void showPrivacyPolicy(Activity activity, OnPrivacyPolicyListener listener) {
        // The activity and listener are passed straight to ZeusPrivacyPolicy. The user's choice is
        // reported through the listener.
        ZeusPrivacyPolicy.getInstance().showPrivacyPolicy(activity, listener);
    }

    /**
     * 游戏收到支付成功的订单信息
     */
    public void gameReceivePaySuccess(PayOrderInfo payOrderInfo) {
        // Forwards the order the game has received to ZeusPay. reportOrderComplete is the separate
        // call that reports success or failure.
        ZeusPay.getInstance().gameReceivePaySuccess(payOrderInfo);
    }

    /**
     * 设置是否同意隐私
     */
    public void setAgreePolicy(boolean isAgree) {
        // Agreement state is stored by ZeusPrivacyPolicy and read back through isAgreePolicy.
        ZeusPrivacyPolicy.getInstance().setAgreePolicy(isAgree);
    }

    /**
     * 是否同意隐私
     */
    public boolean isAgreePolicy() {
        return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
    }

    /**
     * 设置是否自定义隐私
     */
    public void setIsCustomPolicy(boolean isCustomPolicy) {
        // The flag is forwarded unchanged to ZeusPrivacyPolicy.
        ZeusPrivacyPolicy.getInstance().setIsCustomPolicy(isCustomPolicy);
    }


    /**
     * 显示隐私协议详情
     */
    public void showPrivacyPolicyDetail(Activity activity) {
        // Each of the four detail pages below needs an Activity to show from and is opened by the
        // privacy module.
        ZeusPrivacyPolicy.getInstance().showPrivacyPolicyDetail(activity);
    }

    /**
     * 显示儿童隐私协议详情
     */
    public void showChildPrivacyPolicyDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showChildPrivacyPolicyDetail(activity);
    }

    /**
     * 显示用户协议详情
     */
    public void showUserProtocolDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showUserProtocolDetail(activity);
    }

    /**
     * 显示儿童用户协议详情
     */
    public void showChildUserProtocolDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showChildUserProtocolDetail(activity);
    }


    public void sendGameInfo(int channelId, String role) {
        // The channel id and role string are forwarded to ZeusUser as given.
        ZeusUser.getInstance().sendGameInfo(channelId, role);
    }

    /**
     * 在主线程执行
     */
    public void runOnMainThread(Runnable runnable) {
        // An instance method that uses no instance state; it calls the static proxy helper
        // directly.
        ZeusApplicationProxy.runOnMainThread(runnable);
    }

    /**
     * 延迟在主线程执行
     */
    public void runOnMainThread(Runnable runnable, long delay) {
        // The delay value is passed unchanged to ZeusApplicationProxy, which decides when the
        // runnable executes.
        ZeusApplicationProxy.runOnMainThread(runnable, delay);
    }
}
