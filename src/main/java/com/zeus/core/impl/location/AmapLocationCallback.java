/*
 * Handles the reply to the primary IP-location request from LocationManager.requestAmapLocation
 * and turns a valid reply into a LocationInfo for LocationManager.handleLocation. Each of these
 * falls through to LocationManager.requestQqLocation: a non-success status, a missing or unusable
 * province, city or adcode, any exception while parsing, or a transport failure.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

final class AmapLocationCallback implements RequestCallback {

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject obj = JSON.parseObject(str);
            int status = obj.getIntValue("status");
            // Success here is status 1; anything else falls back, including a missing field, which
            // getIntValue reads as 0.
            if (status != 1) {
                LocationManager.requestQqLocation();
                return;
            }
            LocationInfo location = new LocationInfo();
            String province = obj.getString("province");
            String city = obj.getString("city");
            String adCode = obj.getString("adcode");
            // A province equal to "NULL" in any letter case counts as missing, and an adcode that
            // is not numeric is rejected, so a partial reply never reaches handleLocation.
            if (TextUtils.isEmpty(province) ||
                    "NULL".equalsIgnoreCase(province) ||
                    TextUtils.isEmpty(city) ||
                    TextUtils.isEmpty(adCode) ||
                    !NumberUtils.isNumber(adCode)) {
                LocationManager.requestQqLocation();
                return;
            }
            // The nation is set to a fixed value because no nation field is read from this reply.
            location.setNation("中国");
            location.setProvince(province);
            location.setCity(city);
            location.setAdCode(adCode);
            location.setTimestamp(System.currentTimeMillis());
            double[] lbs = LocationManager.parseRectangle(obj.getString("rectangle"));
            // If the rectangle is missing or malformed, parseRectangle returns null; the
            // coordinates are then left unset, while province, city and adcode are still kept.
            if (lbs != null) {
                location.setLongitude(lbs[0]);
                location.setLatitude(lbs[1]);
            }
            LocationManager.handleLocation(location);
        } catch (Exception e) {
            LogUtils.w(LocationManager.TAG, "[get location info failed from amap,try to get location info from qq] " + e.getMessage());
            LocationManager.requestQqLocation();
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(LocationManager.TAG, "[get location info failed from amap,try to get location info from qq] code=" + code + ",msg=" + msg);
        LocationManager.requestQqLocation();
    }
}
