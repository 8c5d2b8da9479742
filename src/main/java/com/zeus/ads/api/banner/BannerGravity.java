/*
 * Values for the gravity argument of IZeusBannerAd.show, picking the top or bottom placement.
 */
package com.zeus.ads.api.banner;

public enum BannerGravity {
    TOP, BOTTOM
}
