/*
 * A flat, setter-only bundle of values about the current user, grouped as a trace id, profile
 * values, lifetime totals, personal details and today's counts. Its total fields share their names
 * with UserStats, and its today fields are the DailyStats counter names with a today prefix.
 */
package com.zeus.analytics.impl.ifc.entity;

public class AnalyticsInfo {
    public String traceId;
    /**
     * Null until set; no default is supplied.
     */
    public String userId;
    public long userCreateTime;
    public String userSource;
    public String userTag;
    public int userLv;
    public String userStage;
    public String userMaxRound;
    public int userVip;
    public int totalRechargeCount;
    public int totalRechargeMoney;
    public int totalLaunchCount;
    public int totalShowRewardAdCount;
    /**
     * age, gender and realName are plain ints with no range checks; unset, they read 0.
     */
    public int age;
    public int gender;
    public int realName;
    /**
     * Per-day counterparts of the totals above; a fresh object holds 0 for each.
     */
    public int todayRechargeCount;
    public int todayRechargeMoney;
    public int todayShowRewardAdCount;

    /**
     * Setters only assign, and there are no getters, so readers use the public fields.
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public void setUserStage(String userStage) {
        this.userStage = userStage;
    }

    public void setUserMaxRound(String userMaxRound) {
        this.userMaxRound = userMaxRound;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public void setTotalLaunchCount(int totalLaunchCount) {
        this.totalLaunchCount = totalLaunchCount;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public void setTodayRechargeCount(int todayRechargeCount) {
        this.todayRechargeCount = todayRechargeCount;
    }

    public void setTodayRechargeMoney(int todayRechargeMoney) {
        this.todayRechargeMoney = todayRechargeMoney;
    }

    public void setTodayShowRewardAdCount(int todayShowRewardAdCount) {
        this.todayShowRewardAdCount = todayShowRewardAdCount;
    }
}
