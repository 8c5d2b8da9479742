package com.zeus.analytics.impl.core.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AnalyticsParamsUtils {

    /**
     * The JSON held by the string resource of that name.
     */
    public static JSONObject loadParams(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // An unknown resource name gives an empty object rather than null.
        return id != 0 ? JSON.parseObject(context.getString(id)) : new JSONObject();
    }
}
