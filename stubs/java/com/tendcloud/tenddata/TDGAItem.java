package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for the game-analytics SDK's item events: logs them. */
public class TDGAItem {
    public static void onPurchase(String item, int number, double price) {
        Log.i(TalkingDataGA.TAG, "onPurchase " + item + " " + number + " " + price);
    }

    public static void onUse(String item, int number) {
        Log.i(TalkingDataGA.TAG, "onUse " + item + " " + number);
    }
}
