/*
 * Handles the reply to the fallback IP-location request from LocationManager.requestQqLocation,
 * the last step of the lookup chain. A reply with status 0 and a usable province, city and numeric
 * adcode becomes a LocationInfo with the reported nation and coordinates, passed to
 * LocationManager.handleLocation. Any other reply is dropped, or only logged, and no further
 * request is made.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

final class QqLocationCallback implements RequestCallback {

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject obj = JSON.parseObject(str);
            int status = obj.getIntValue("status");
            // This service signals success with 0, unlike the primary reply's 1, and a non-zero
            // status returns without logging.
            if (status != 0) {
                return;
            }
            JSONObject result = obj.getJSONObject("result");
            // A missing result or ad_info object throws here, a missing location where its
            // coordinates are read; either is caught below.
            JSONObject loc = result.getJSONObject("location");
            JSONObject adInfo = result.getJSONObject("ad_info");
            String province = adInfo.getString("province");
            String city = adInfo.getString("city");
            String adCode = adInfo.getString("adcode");
            // These are the same acceptance rules as the primary callback: a province of "NULL" in
            // any case counts as missing, and an adcode that is not numeric is rejected.
            if (TextUtils.isEmpty(province) ||
                    "NULL".equalsIgnoreCase(province) ||
                    TextUtils.isEmpty(city) ||
                    TextUtils.isEmpty(adCode) ||
                    !NumberUtils.isNumber(adCode)) {
                return;
            }
            LocationInfo location = new LocationInfo();
            location.setNation(adInfo.getString("nation"));
            location.setProvince(province);
            location.setCity(city);
            location.setAdCode(adCode);
            location.setTimestamp(System.currentTimeMillis());
            location.setLongitude(loc.getDouble("lng"));
            location.setLatitude(loc.getDouble("lat"));
            LocationManager.handleLocation(location);
        } catch (Exception e) {
            // Parsing errors and the missing objects noted above end here as a warning, and the
            // stored location is left unchanged.
            LogUtils.w(LocationManager.TAG, "[get location info failed from qq] " + e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(LocationManager.TAG, "[get location info failed from qq] code=" + code + ",msg=" + msg);
    }
}
