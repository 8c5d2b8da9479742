/*
 * Static readers of device and locale facts: build strings, screen size and size class,
 * orientation, ids and the last network location. Lookups that need a permission or a system
 * service are wrapped, so a failure gives an empty string or leaves the target untouched instead
 * of throwing.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.util.Locale;

public class DeviceUtils {
    public static String getSdkVersion() {
        return "2.2.0.24";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null, so callers get an empty string instead.
        return id == null ? "" : id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    // 1 phone, 2 tablet.
    public static int getDeviceType(Context context) {
        // screenLayout packs several flags; masking keeps only the size bucket, so LARGE and
        // XLARGE give 2 (tablet) while SMALL and NORMAL give 1 (phone).
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenSize(context)[1];
    }

    public static String getImei(Context context) {
        try {
            // getDeviceId throws SecurityException without phone-state permission; that case and a
            // missing service both return an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            return "";
        }
    }

    public static int getOrientation(Context context) {
        // Returns Configuration.ORIENTATION_* values, e.g. 1 for portrait and 2 for landscape.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void fillGeo(Context context, Sspservice.Geo geo) {
        try {
            // Only the network provider's cached fix is read and no new fix is requested; when it
            // is null, the geo fields keep whatever values they had.
            Location l = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                geo.lat = l.getLatitude();
                geo.lon = l.getLongitude();
            }
        } catch (Throwable t) {
            // no location permission or provider
        }
    }
}
