/*
 * Keeps the user row under the key "user" and each day's row under "daily_" plus its date,
 * serialised with fastjson. init must run first, because every other method uses the preferences
 * it opens.
 */
package com.zeus.analytics.impl.event.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.impl.event.storage.entity.DailyStats;
import com.zeus.analytics.impl.event.storage.entity.UserStats;

/**
 * One user row and one row per day, as JSON in shared preferences.
 */
public class StatsStore {
    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("zeus_analytics_stats", Context.MODE_PRIVATE);
    }

    public synchronized UserStats getUserStats() {
        return get("user", UserStats.class);
    }

    /**
     * Insert and update write the same key, so either one overwrites any existing row.
     */
    public synchronized void insertUserStats(UserStats stats) {
        put("user", stats);
    }

    public synchronized void updateUserStats(UserStats stats) {
        put("user", stats);
    }

    public synchronized DailyStats getDailyStats(String date) {
        // For example, date "d1" reads the key "daily_d1".
        return get("daily_" + date, DailyStats.class);
    }

    public synchronized void insertDailyStats(DailyStats stats) {
        put("daily_" + stats.getDate(), stats);
    }

    public synchronized void updateDailyStats(DailyStats stats) {
        put("daily_" + stats.getDate(), stats);
    }

    public void flush() {
        // Row writes go through apply; flush commits an empty edit on the same preferences.
        preferences.edit().commit();
    }

    private <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A key that was never written returns null, not an empty row.
        return json != null ? JSON.parseObject(json, type) : null;
    }

    private void put(String key, Object stats) {
        preferences.edit().putString(key, JSON.toJSONString(stats)).apply();
    }
}
