package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for the game-analytics SDK's payment events: logs them. */
public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double amount, String currencyType, double virtualAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "onChargeRequest " + orderId + " " + iapId + " " + amount + " " + currencyType + " " + virtualAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "onChargeSuccess " + orderId);
    }
}
