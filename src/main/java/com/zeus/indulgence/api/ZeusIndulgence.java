/*
 * Public anti-addiction queries. Age comes from RealNameManager through IndulgenceManager, play
 * time from IndulgenceManager's rules, and monthly spending from ZeusPay's counters in ZeusCache.
 */
package com.zeus.indulgence.api;

import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.ZeusPay;

/**
 * Limits for minors by age (under 8: none, 8-15: 50 a time and 200 a month, 16-17: 100 and 400);
 * -1 means no limit.
 */
public class ZeusIndulgence {
    private static final String TAG = "ZeusIndulgence";
    private static final ZeusIndulgence sInstance = new ZeusIndulgence();

    public static ZeusIndulgence getInstance() {
        return sInstance;
    }

    public void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener) {
        // Only logs the listener; it is not stored.
        LogUtils.d(TAG, "[time listener] " + listener);
    }

    public void setPlayingGame(boolean playingGame) {
        LogUtils.d(TAG, "[playing game] " + playingGame);
    }

    public long getMaxPlayTime() {
        // Adults get -1; minors get the longest play window that today's time rules allow.
        return isAdult() ? -1 : IndulgenceManager.getMaxPlayTime();
    }

    public float getMaxPayEveryTime() {
        return limit(50);
    }

    public float getMaxPayAmountOfMonth() {
        return limit(200);
    }

    public int getAge() {
        return IndulgenceManager.getAge();
    }

    public float getPayAmountOfMonth() {
        // Sums only payments that completed billing in the current calendar month.
        return ZeusPay.getPaid(ZeusPay.monthKey());
    }

    public float getPayBalanceOfMonth() {
        float max = getMaxPayAmountOfMonth();
        // A -1 maximum is passed on as no limit. Otherwise the remainder is clamped at 0: at age
        // 10 with 150 paid, 200 - 150 = 50; with 250 paid, the result is 0.
        return max < 0 ? -1 : Math.max(0, max - getPayAmountOfMonth());
    }

    public boolean isAdult() {
        return getAge() >= 18;
    }

    private float limit(int from8) {
        int age = getAge();
        // At age 16, 50 * 2 gives 100 per payment. An age never saved reads as 0 and gets a limit
        // of 0.
        return age >= 18 ? -1 : age >= 16 ? from8 * 2 : age >= 8 ? from8 : 0;
    }
}
