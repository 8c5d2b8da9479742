package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game-analytics SDK's entry point: logs each call under the tag "TalkingData"
 * instead of sending it to the vendor; the device id is made once and kept in SharedPreferences.
 */
public class TalkingDataGA {
    static final String TAG = "TalkingData";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init " + appKey + " " + channel);
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tenddata", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static void onEvent(String eventId, Map<String, Object> values) {
        Log.i(TAG, "onEvent " + eventId + " " + values);
    }
}
