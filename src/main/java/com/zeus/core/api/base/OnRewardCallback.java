/*
 * Receives a result as text; gotoMarket sends whether the store page opened.
 */
package com.zeus.core.api.base;

public interface OnRewardCallback {
    void onReward(String rewardResult);
}
