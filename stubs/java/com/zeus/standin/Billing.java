package com.zeus.standin;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the billing SDK: every payment stays unpaid unless a test has called setPaying(true).
 */
public final class Billing {
    private static boolean paying;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static boolean pay(Activity activity, String orderId, int price) {
        Log.d("Billing", "[pay] order=" + orderId + ",price=" + price + ",paid=" + paying);
        return paying;
    }
}
