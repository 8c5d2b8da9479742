/*
 * One day's counters: recharge count, recharge money and reward ads shown, each zero on a new row.
 * The date forms the StatsStore key, so rows with equal dates overwrite each other.
 */
package com.zeus.analytics.impl.event.storage.entity;

public class DailyStats {
    /**
     * A null date yields the key "daily_null".
     */
    public String date;
    public int rechargeCount;
    public int rechargeMoney;
    public int showRewardAdCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public int getShowRewardAdCount() {
        return showRewardAdCount;
    }

    public void setShowRewardAdCount(int showRewardAdCount) {
        this.showRewardAdCount = showRewardAdCount;
    }
}
