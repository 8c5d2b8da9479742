/*
 * Ad event fields; AdEventTask matches adType "reward_video" with adEvent "show".
 */
package com.zeus.analytics.impl.ifc.entity;

public class AdEvent {
    public String adType;
    public String adEvent;

    public String getAdType() {
        return adType;
    }

    public String getAdEvent() {
        return adEvent;
    }
}
