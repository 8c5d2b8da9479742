package com.meta.mpg.battlelib;

import android.util.Log;

/** Stand-in for the mini-game partner SDK: logs the game-info report instead of sending it. */
public class BattleUtils {
    public static void sendGamingInfo(int changeType, String changeDescription) {
        Log.i("BattleUtils", "sendGamingInfo " + changeType + " " + changeDescription);
    }
}
