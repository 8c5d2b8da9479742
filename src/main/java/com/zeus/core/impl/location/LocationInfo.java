/*
 * Mutable holder for a resolved place and its coordinates, with JSON in and out through fastjson.
 * toJson writes the seven fields under their own names, and fromJson reads the same names back, so
 * a round trip keeps every field. isValid and getSummary are package-private, for use only inside
 * the location package.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.utils.NumberUtils;

public class LocationInfo {
    private String nation;
    private String province;
    private String city;
    private String adCode;
    private long timestamp;
    private double longitude;
    private double latitude;

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * Needs a non-empty province and city and an adCode that NumberUtils accepts; nation and the
     * coordinates are not checked.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && NumberUtils.isNumber(adCode);
    }

    /**
     * Everything but the timestamp, so the same place gives the same summary.
     */
    String getSummary() {
        // A null nation is joined as the text null, giving for example
        // "null,P,C,440100,113.2,23.1".
        return nation + "," + province + "," + city + "," + adCode + "," + longitude + "," + latitude;
    }

    public JSONObject toJson() {
        return new JSONObject().fluentPut("nation", nation).fluentPut("province", province).fluentPut("city", city)
                .fluentPut("adCode", adCode).fluentPut("timestamp", timestamp)
                .fluentPut("longitude", longitude).fluentPut("latitude", latitude);
    }

    static LocationInfo fromJson(String json) {
        // json must hold a JSON object; missing keys leave the strings null.
        JSONObject obj = JSON.parseObject(json);
        LocationInfo info = new LocationInfo();
        info.nation = obj.getString("nation");
        info.province = obj.getString("province");
        info.city = obj.getString("city");
        info.adCode = obj.getString("adCode");
        // getLongValue and getDoubleValue give 0 for missing keys, so an absent position reads as
        // 0,0.
        info.timestamp = obj.getLongValue("timestamp");
        info.longitude = obj.getDoubleValue("longitude");
        info.latitude = obj.getDoubleValue("latitude");
        return info;
    }
}
