/*
 * Ad platform keys; AdPluginRegistry holds at most one plugin per value.
 */
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    TEST, UC_AD, GDT_AD
}
