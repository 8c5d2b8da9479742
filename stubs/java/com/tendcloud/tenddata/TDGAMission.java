package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for the game-analytics SDK's mission events: logs them. */
public class TDGAMission {
    public static void onBegin(String missionId) {
        Log.i(TalkingDataGA.TAG, "onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.i(TalkingDataGA.TAG, "onCompleted " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.i(TalkingDataGA.TAG, "onFailed " + missionId + " " + cause);
    }
}
