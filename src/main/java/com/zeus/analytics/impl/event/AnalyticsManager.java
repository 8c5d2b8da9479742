/*
 * Collects game analytics through one shared instance that hands each tracking call to
 * ZeusSDK.post and keeps local user and per-day counters. init must run first. It builds the trace
 * provider and the StatsStore, loads the default parameters, gathers each IAnalyticsService
 * registered under "analytics_service", initializes those services and posts an InitTask. The
 * public track methods check their arguments and wrap them in task objects posted through ZeusSDK
 * instead of reporting directly. The record and update methods read and write the single UserStats
 * row and the DailyStats row for the current date, and getAnalyticsInfo reads both back into an
 * AnalyticsInfo snapshot along with real-name age and gender.
 */
package com.zeus.analytics.impl.event;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.event.storage.StatsStore;
import com.zeus.analytics.impl.event.storage.entity.DailyStats;
import com.zeus.analytics.impl.event.storage.entity.UserStats;
import com.zeus.analytics.impl.event.trace.DefaultTraceProvider;
import com.zeus.analytics.impl.event.trace.TraceProvider;
import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.manager.service.AuthManager;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.certification.RealNameManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalyticsManager {
    static final String TAG = "com.zeus.analytics.impl.a.y";
    /**
     * Assigned only inside the synchronized block of getInstance. It is volatile so that a thread
     * passing the unsynchronized null check sees a fully built object.
     */
    private static volatile AnalyticsManager instance;

    /**
     * Guards only the creation of the instance. No other method here synchronizes, so init and the
     * record methods do no locking of their own.
     */
    private final static Object lock = new Object();
    private Context context;
    /**
     * Becomes true only at the end of the first init. Later init calls log a warning and skip all
     * setup, although they still overwrite context.
     */
    private boolean initialized;
    /**
     * Reporting services in the order init builds them, with ALIYUN-channel services moved to the
     * front. The first init clears this list before refilling it.
     */
    List<IAnalyticsService> services = new ArrayList<>();
    /**
     * Stays null until init creates it. Every stats method here checks for null and skips its
     * store work while it is still unset.
     */
    StatsStore statsStore;
    private TraceProvider traceProvider;
    boolean ready;


    private AnalyticsManager() {

    }


    /**
     * Double-checked locking takes the lock only on the first calls that find no instance. A
     * second thread that waits on the lock re-checks the field and reuses the object the first
     * thread made.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs after every service's init() has returned, so the queued InitTask starts with services
     * already set up.
     */
    private void postInit() {
        ZeusSDK.getInstance().post(new InitTask(this));
    }

    private void launchEvent(boolean isSuccess, int time) {
        LogUtils.d(TAG, "[launch event] " + isSuccess);
        ZeusSDK.getInstance().post(new LaunchEventTask(this, isSuccess, time));
    }

    /**
     * Increments the lifetime recharge count in UserStats, creating the row with count 1 if it is
     * absent. It then adds one to today's recharge count and adds payAmount to today's recharge
     * money.
     */
    void recordPayment(int payAmount) {
        if (statsStore != null) {
            UserStats userStats = statsStore.getUserStats();
            if (userStats == null) {
                userStats = new UserStats();
                userStats.setTotalRechargeCount(1);
                userStats.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                statsStore.insertUserStats(userStats);
            } else {
                userStats.setTotalRechargeCount(userStats.getTotalRechargeCount() + 1);
                userStats.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                statsStore.updateUserStats(userStats);
            }
            // A standard time of zero or below is treated as unavailable, and the device clock is
            // used instead to pick the day.
            long standardTime = DateUtils.getStandardTime();
            if (0 >= standardTime) {
                standardTime = System.currentTimeMillis();
            }
            String today = DateUtils.getDateStringOfYearMonthDay(standardTime);
            // An empty date string stops the method here, after UserStats has already been
            // written. In that case the lifetime totals change but no daily row does.
            if (TextUtils.isEmpty(today)) {
                return;
            }
            // Example: today's row holds count 2 and money 600 and payAmount is 300, so the row is
            // updated to count 3 and money 900. With no row, a new one starts at count 1 and money
            // 300.
            DailyStats dailyStats = statsStore.getDailyStats(today);
            if (dailyStats == null) {
                dailyStats = new DailyStats();
                dailyStats.setDate(today);
                dailyStats.setRechargeCount(1);
                dailyStats.setRechargeMoney(payAmount);
                statsStore.insertDailyStats(dailyStats);
            } else {
                dailyStats.setRechargeCount(dailyStats.getRechargeCount() + 1);
                dailyStats.setRechargeMoney(dailyStats.getRechargeMoney() + payAmount);
                statsStore.updateDailyStats(dailyStats);
            }
        }
    }

    /**
     * Follows the same two steps as recordPayment for rewarded-ad shows. It bumps the lifetime
     * count in UserStats, then today's count in DailyStats, and each row starts at 1 when it is
     * missing.
     */
    final void recordRewardAdShow() {
        if (statsStore != null) {
            UserStats userStats = statsStore.getUserStats();
            if (userStats == null) {
                userStats = new UserStats();
                userStats.setTotalShowRewardAdCount(1);
                statsStore.insertUserStats(userStats);
            } else {
                userStats.setTotalShowRewardAdCount(userStats.getTotalShowRewardAdCount() + 1);
                statsStore.updateUserStats(userStats);
            }
            long standardTime = DateUtils.getStandardTime();
            if (0 >= standardTime) {
                standardTime = System.currentTimeMillis();
            }
            String today = DateUtils.getDateStringOfYearMonthDay(standardTime);
            if (TextUtils.isEmpty(today)) {
                return;
            }
            DailyStats dailyStats = statsStore.getDailyStats(today);
            if (dailyStats == null) {
                dailyStats = new DailyStats();
                dailyStats.setDate(today);
                dailyStats.setShowRewardAdCount(1);
                statsStore.insertDailyStats(dailyStats);
            } else {
                dailyStats.setShowRewardAdCount(dailyStats.getShowRewardAdCount() + 1);
                statsStore.updateDailyStats(dailyStats);
            }
        }
    }

    /**
     * Empty or null ids are ignored. A missing row is created holding only the user id.
     */
    final void updateUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (statsStore != null) {
            UserStats userStats = statsStore.getUserStats();
            if (userStats == null) {
                userStats = new UserStats();
                userStats.setUserId(userId);
                statsStore.insertUserStats(userStats);
            } else {
                // Writes only when the id differs. A stored null id counts as different because
                // equals(null) is false, so it gets replaced.
                if (!userId.equals(userStats.getUserId())) {
                    userStats.setUserId(userId);
                    statsStore.updateUserStats(userStats);
                }
            }
        }
    }

    /**
     * Durations of zero or below are dropped without logging. Only positive play time is queued as
     * a TimeTask.
     */
    public void trackTime(int playtime) {
        if (playtime > 0) {
            ZeusSDK.getInstance().post(new TimeTask(this, playtime));
        }
    }

    /**
     * Sets up storage and services once per process. It must run before the record methods or
     * flush do anything, since those skip their work while statsStore is null.
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus analytics init] ");
        // Assigned before the initialized check, so a repeated call still replaces the stored
        // Context even though it skips setup.
        this.context = context;
        if (!this.initialized) {
            this.traceProvider = new DefaultTraceProvider();
            this.statsStore = new StatsStore();
            this.statsStore.init(context);
            AnalyticsParamsUtils.loadParams(context, "zeus_analytics_default_params");
            services.clear();
            // Only entries that implement IAnalyticsService are kept. A null or empty result
            // leaves the service list empty, and init still completes and posts the InitTask.
            List<IService> serviceList = AuthManager.getInstance().getServices("analytics_service");
            LogUtils.d(TAG, "[zeus analytics service init] " + serviceList);
            if (serviceList != null && serviceList.size() > 0) {
                for (Iterator<IService> it = serviceList.iterator(); it.hasNext(); ) {
                    IService iService = it.next();
                    if (iService instanceof IAnalyticsService) {
                        IAnalyticsService service = (IAnalyticsService) iService;
                        // Aliyun service is placed first
                        if (service.getAnalyticsChannel() == AnalyticsChannel.ALIYUN) {
                            // Each ALIYUN service is inserted at index 0, so if two are registered
                            // the later one ends up ahead. Example: registered [A, B(ALIYUN), C]
                            // becomes [B, A, C].
                            this.services.add(0, service);
                        } else {
                            this.services.add(service);
                        }
                    }
                }
            }
            // Services are initialized in list order, so ALIYUN services run their init() before
            // the others.
            for (IAnalyticsService service : this.services) {
                LogUtils.d(TAG, "[zeus analytics service init] " + service.getAnalyticsChannel());
                service.init();
            }
            // The flag is set only after the task is posted. If any service init throws,
            // initialized stays false and a later init call will try the whole setup again.
            postInit();
            this.initialized = true;
            LogUtils.d(TAG, "[zeus analytics init finish] ");
        } else {
            LogUtils.w(TAG, "[zeus analytics init failed] already init.");
        }
    }

    /**
     * Ad events need a non-empty ad type and a non-null event value. Anything else is logged as an
     * error and not queued.
     */
    public void trackAdEvent(AdEvent adEvent) {
        if (adEvent == null || TextUtils.isEmpty(adEvent.getAdType()) || adEvent.getAdEvent() == null) {
            LogUtils.e(TAG, "[invalid ad event] " + adEvent);
            return;
        }
        ZeusSDK.getInstance().post(new AdEventTask(this, adEvent));
    }

    public void trackError(ErrorEvent errorEvent) {
        if (errorEvent == null) {
            return;
        }
        ZeusSDK.getInstance().post(new ErrorEventTask(this, errorEvent));
    }

    public void trackLogin(LoginEvent loginEvent) {
        if (loginEvent != null) {
            ZeusSDK.getInstance().post(new LoginEventTask(this, loginEvent));
        } else {
            LogUtils.e(TAG, "[invalid login event] " + loginEvent);
        }
    }

    public void trackPay(PayEvent payEvent) {
        if (payEvent != null) {
            ZeusSDK.getInstance().post(new PayEventTask(this, payEvent));
        } else {
            LogUtils.e(TAG, "[invalid pay event] " + payEvent);
        }
    }

    /**
     * The label must be non-empty and pass StringUtils.isNormalStr. The map, count and object
     * variants below apply the same label check and do not inspect their maps.
     */
    public void trackCustomEvent(String label) {
        if (TextUtils.isEmpty(label) || !StringUtils.isNormalStr(label)) {
            LogUtils.e(TAG, "[invalid custom event] " + label);
        } else {
            ZeusSDK.getInstance().post(new CustomEventTask(this, label));
        }
    }

    public void trackLevelStart(String level, String extraId) {
        if (TextUtils.isEmpty(level)) {
            LogUtils.e(TAG, "[invalid level start event] " + level);
        } else {
            ZeusSDK.getInstance().post(new LevelStartTask(this, level, extraId));
        }
    }

    /**
     * Queued with no argument checks. Null or empty fields reach ExtendedEventTask as they are,
     * and the same holds for trackUserEvent, trackEventWithMap, trackValueEvent and
     * trackChannelEvent.
     */
    public void trackExtendedEvent(String type, String itemName, String itemLevel, String itemId) {
        ZeusSDK.getInstance().post(new ExtendedEventTask(this, type, itemName, itemLevel, itemId));
    }

    /**
     * Requires at least one PropsInfo. property and behavior are passed on without any check.
     */
    public void trackPropsConsume(String property, String behavior, List<PropsInfo> propsInfos) {
        if (propsInfos == null || propsInfos.size() <= 0) {
            LogUtils.e(TAG, "[invalid props consume event] " + propsInfos);
        } else {
            ZeusSDK.getInstance().post(new PropsConsumeTask(this, property, behavior, propsInfos));
        }
    }

    public void trackCustomEventWithMap(String label, Map<String, String> event) {
        if (TextUtils.isEmpty(label) || !StringUtils.isNormalStr(label)) {
            LogUtils.e(TAG, "[invalid custom event] " + label);
        } else {
            ZeusSDK.getInstance().post(new CustomMapEventTask(this, label, event));
        }
    }

    public void trackCustomEventWithCount(String label, Map<String, String> event, int count) {
        if (TextUtils.isEmpty(label) || !StringUtils.isNormalStr(label)) {
            LogUtils.e(TAG, "[invalid custom event] " + label);
        } else {
            ZeusSDK.getInstance().post(new CustomCountEventTask(this, label, event, count));
        }
    }

    /**
     * Does nothing before init. Afterwards it delegates entirely to StatsStore.flush.
     */
    public void flush() {
        if (statsStore != null) {
            statsStore.flush();
        }
    }

    public void trackUserEvent(String name) {
        ZeusSDK.getInstance().post(new UserEventTask(this, name));
    }

    public void trackPropsGet(String type, String name, List<PropsInfo> propsInfos) {
        if (propsInfos == null || propsInfos.size() <= 0) {
            LogUtils.e(TAG, "[invalid props get event] " + propsInfos);
        } else {
            ZeusSDK.getInstance().post(new PropsGetTask(this, type, name, propsInfos));
        }
    }

    public void trackObjectEvent(String label, Map<String, Object> event) {
        if (TextUtils.isEmpty(label) || !StringUtils.isNormalStr(label)) {
            LogUtils.e(TAG, "[invalid custom event] " + label);
        } else {
            ZeusSDK.getInstance().post(new ObjectEventTask(this, label, event));
        }
    }

    /**
     * Builds a snapshot synchronously on the calling thread rather than through a posted task.
     * Before init it carries only the trace id, which is an empty string when there is no
     * provider.
     */
    public AnalyticsInfo getAnalyticsInfo() {
        AnalyticsInfo info = new AnalyticsInfo();
        info.setTraceId(traceProvider != null ? traceProvider.getTraceId() : "");
        if (statsStore != null) {
            UserStats userStats = statsStore.getUserStats();
            // User fields are copied only when the UserStats row exists. With no row, these
            // setters are not called at all.
            if (userStats != null) {
                info.setUserId(userStats.getUserId());
                info.setUserCreateTime(userStats.getUserCreateTime());
                info.setUserSource(userStats.getUserSource());
                info.setUserTag(userStats.getUserTag());
                info.setUserLv(userStats.getUserLv());
                info.setUserStage(userStats.getUserStage());
                info.setUserMaxRound(userStats.getUserMaxRound());
                info.setUserVip(userStats.getUserVip());
                info.setTotalRechargeCount(userStats.getTotalRechargeCount());
                info.setTotalRechargeMoney(userStats.getTotalRechargeMoney());
                info.setTotalLaunchCount(userStats.getTotalLaunchCount());
                info.setTotalShowRewardAdCount(userStats.getTotalShowRewardAdCount());
                // Age and gender come from RealNameManager only for certified players. Uncertified
                // players get -1 for both.
                info.setAge(RealNameManager.isRealNameCertified() ? RealNameManager.getPlayerAge() : -1);
                info.setGender(RealNameManager.isRealNameCertified() ? RealNameManager.getPlayerGender() : -1);
                // Encodes adulthood for certified players as 1 at age 18 or older and 0 otherwise,
                // and uses -1 when uncertified. Example: a certified player aged 17 gets 0.
                info.setRealName(RealNameManager.isRealNameCertified() ? (RealNameManager.getPlayerAge() >= 18 ? 1 : 0) : -1);
            }
        }
        if (statsStore != null) {
            // Uses the same day-selection rule as the record methods, falling back to the device
            // clock, so it reads the same DailyStats row they wrote.
            long standardTime = DateUtils.getStandardTime();
            if (0 >= standardTime) {
                standardTime = System.currentTimeMillis();
            }
            String today = DateUtils.getDateStringOfYearMonthDay(standardTime);
            DailyStats dailyStats = statsStore.getDailyStats(today);
            if (dailyStats != null) {
                info.setTodayRechargeCount(dailyStats.getRechargeCount());
                info.setTodayRechargeMoney(dailyStats.getRechargeMoney());
                info.setTodayShowRewardAdCount(dailyStats.getShowRewardAdCount());
            }
        }
        return info;
    }

    public void trackLevelFailed(String level) {
        if (TextUtils.isEmpty(level)) {
            LogUtils.e(TAG, "[invalid level failed event] " + level);
        } else {
            ZeusSDK.getInstance().post(new LevelFailedTask(this, level));
        }
    }

    public void trackEventWithMap(String event, Map<String, String> eventMap) {
        ZeusSDK.getInstance().post(new EventMapTask(this, event, eventMap));
    }

    public void trackLevelFinish(String level) {
        if (TextUtils.isEmpty(level)) {
            LogUtils.e(TAG, "[invalid level finish event] " + level);
        } else {
            ZeusSDK.getInstance().post(new LevelFinishTask(this, level));
        }
    }

    public void trackLevelGiveUp(String level) {
        if (TextUtils.isEmpty(level)) {
            LogUtils.e(TAG, "[invalid level give up event] " + level);
        } else {
            ZeusSDK.getInstance().post(new LevelGiveUpTask(this, level));
        }
    }

    /**
     * Empty behaviors are dropped without logging, and trackUserAction does the same. The level
     * methods, by contrast, log an error before dropping.
     */
    public void trackSessionEvent(String behavior) {
        if (TextUtils.isEmpty(behavior)) {
            return;
        }
        ZeusSDK.getInstance().post(new SessionEventTask(this, behavior));
    }

    public void trackUserAction(String description) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        ZeusSDK.getInstance().post(new UserActionTask(this, description));
    }

    public void trackValueEvent(String content) {
        ZeusSDK.getInstance().post(new ValueEventTask(this, content));
    }

    public void trackChannelEvent(String channelEvent) {
        ZeusSDK.getInstance().post(new ChannelEventTask(this, channelEvent));
    }
}
