/*
 * Maps a creative template number from an ad response to its AdType.
 */
package com.tencent.klevin.adcore.model;

public class AdTypeUtils {
    // Creative templates: 201 native image, 202 native video, 301 reward, 401 interstitial, 501 splash.
    public static AdType fromTemplate(long template) {
        if (template == 201 || template == 202) {
            return AdType.NATIVE_AD;
        } else if (template == 301) {
            return AdType.REWARD_AD;
        } else if (template == 401) {
            return AdType.INTERSTITIAL_AD;
        } else if (template == 501) {
            return AdType.SPLASH_AD;
        }
        // Any other template, such as 101, has no format and yields null, so callers must check
        // for null.
        return null;
    }
}
