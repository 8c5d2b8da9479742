/*
 * Finds the device's location from its IP through two HTTP services in turn, keeps the result in
 * memory and in ZeusCache, and uploads it to the server when it changes. requestLocation starts
 * with the primary service, whose callback switches to requestQqLocation on failure, and either
 * callback feeds handleLocation. getCurrentLocation returns the value held in memory, reloads it
 * from the cache after a restart, and applies any city code set through setCurrentCityCode.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.internal.crypto.SecureEncoder;
import com.zeus.core.impl.internal.digest.Md5Util;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

public class LocationManager {

    static final String TAG = "com.zeus.core.impl.a.c.b.c";

    /**
     * 当前城市编码
     */
    private static String cityCode;
    /**
     * Filled lazily from the cache by getCurrentLocation and replaced by each valid
     * handleLocation; it is static, so it is shared across the process.
     */
    private static LocationInfo currentLocation;

    static void handleLocation(LocationInfo location) {
        if (location.isValid()) {
            currentLocation = location;
            LogUtils.d(TAG, "[current city code] " + currentLocation.getAdCode());
            // 缓存位置信息
            saveLocation(location);
            // Only the MD5 of the summary is stored, and the location goes to uploadLocation only
            // when the hash differs from the stored one; the first valid location, with no stored
            // hash yet, is always passed on.
            String locationMd5 = Md5Util.md5(location.getSummary());
            String savedMd5 = ZeusCache.getInstance().getString("core_location_info_md5");
            if (!TextUtils.isEmpty(savedMd5) && savedMd5.equals(locationMd5)) {
                return;
            }
            ZeusCache.getInstance().saveString("core_location_info_md5", locationMd5);
            uploadLocation(location);
        } else {
            LogUtils.w(TAG, "[invalid location info.]");
        }
    }

    public static void setCurrentCityCode(String cityCode) {
        LogUtils.d(TAG, "[current city code] " + cityCode);
        LocationManager.cityCode = cityCode;
    }

    public static LocationInfo getCurrentLocation() {
        if (currentLocation == null) {
            String locationStr = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(locationStr)) {
                currentLocation = LocationInfo.fromJson(locationStr);
            }
        }
        if (currentLocation != null) {
            // The override applies only when it is at least four characters and numeric, e.g.
            // "1100" replaces the adcode while "11" or "abc" is ignored; it changes only the
            // object in memory, not the cached JSON.
            if (!TextUtils.isEmpty(cityCode)) {
                if (cityCode.length() >= 4 && NumberUtils.isNumber(cityCode)) {
                    currentLocation.setAdCode(cityCode);
                }
            }
            LogUtils.d(TAG, "[current city code] " + currentLocation.getAdCode());
        }
        return currentLocation;
    }

    private static void saveLocation(LocationInfo location) {
        ZeusCache.getInstance().saveString("core_location_info", location.toJson().toJSONString());
    }

    /**
     * 获取长方形中心点经纬度
     *
     * @param rectangle {@code
     *                  The left-bottom corner coordinate of the intelligent location.
     *                  the similar rectangle that is taken as centre according to the coordinates.
     *                  the right-upper corner coordinate of the intelligent
     *                  location.the similar rectangle that is taken as centre according to the coordinates.}
     * @return 长方形中心点经纬度
     */
    static double[] parseRectangle(String rectangle) {
        // Expects two corners as "a,b;c,d" and returns their midpoint, e.g.
        // "116.0,39.0;117.0,40.0" gives {116.5, 39.5}, and the caller reads index 0 as longitude.
        // Empty input, fewer than two points or values, or a non-numeric part returns null.
        if (!TextUtils.isEmpty(rectangle)) {
            try {
                String[] points = rectangle.split(";");
                String[] leftPoint = points[0].split(",");
                String[] rightPoint = points[1].split(",");
                return new double[]{
                        (Double.parseDouble(leftPoint[0]) + Double.parseDouble(rightPoint[0])) / 2.0,
                        (Double.parseDouble(leftPoint[1]) + Double.parseDouble(rightPoint[1])) / 2.0,
                };
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static void requestLocation() {
        // Without a network nothing is requested and the stored location stays as it is.
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            return;
        }
        requestAmapLocation();
    }

    private static void uploadLocation(LocationInfo location) {
        String encoded = SecureEncoder.encode(location.toJson().toJSONString());
        // An empty encoding skips the upload request.
        if (!TextUtils.isEmpty(encoded)) {
            HttpRequester.requestServer("location/upload", new JSONObject().fluentPut("location", encoded));
        }
    }

    /**
     * 通过高德地图获取位置信息
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static void requestAmapLocation() {
        String amapKey = "YOUR_AMAP_KEY";
        String url = "http://restapi.amap.com/v3/ip?key=" + amapKey;
        HttpRequester.request(url, new AmapLocationCallback());
    }

    /**
     * 通过腾讯位置服务获取位置信息
     */
    @SuppressWarnings("SpellCheckingInspection")
    static void requestQqLocation() {
        String key = "YOUR_QQ_MAP_KEY";
        String url = "http://apis.map.qq.com/ws/location/v1/ip?key=" + key;
        // Sent through requestFallback and answered by QqLocationCallback, which makes no further
        // request, so the chain ends here.
        HttpRequester.requestFallback(url, new QqLocationCallback());
    }
}
