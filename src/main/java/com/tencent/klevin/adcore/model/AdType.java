/*
 * The four ad formats; AdTypeUtils maps creative template numbers onto them.
 */
package com.tencent.klevin.adcore.model;

public enum AdType {
    REWARD_AD, INTERSTITIAL_AD, SPLASH_AD, NATIVE_AD
}
