/*
 * The single user row that StatsStore saves: running totals for recharges, reward ads shown and
 * launches, plus profile values. On a new row the counters start at zero and the strings at null.
 */
package com.zeus.analytics.impl.event.storage.entity;

public class UserStats {
    /**
     * Not part of the StatsStore key; only one user row exists, whatever this holds.
     */
    public String userId;
    public int totalRechargeCount;
    public int totalRechargeMoney;
    public int totalShowRewardAdCount;
    public long userCreateTime;
    public String userSource;
    public String userTag;
    public int userLv;
    public String userStage;
    public String userMaxRound;
    public int userVip;
    public int totalLaunchCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotalRechargeCount() {
        return totalRechargeCount;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public int getTotalRechargeMoney() {
        return totalRechargeMoney;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public int getTotalShowRewardAdCount() {
        return totalShowRewardAdCount;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }

    /**
     * The fields from here on have getters but no setters; because they are public, they can still
     * be assigned directly.
     */
    public long getUserCreateTime() {
        return userCreateTime;
    }

    public String getUserSource() {
        return userSource;
    }

    public String getUserTag() {
        return userTag;
    }

    public int getUserLv() {
        return userLv;
    }

    public String getUserStage() {
        return userStage;
    }

    public String getUserMaxRound() {
        return userMaxRound;
    }

    public int getUserVip() {
        return userVip;
    }

    public int getTotalLaunchCount() {
        return totalLaunchCount;
    }
}
