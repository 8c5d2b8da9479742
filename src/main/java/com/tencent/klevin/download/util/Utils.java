/*
 * String helpers for null text, and for storing a string map as JSON text and reading it back.
 */
package com.tencent.klevin.download.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {
    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static String mapToString(Map<String, String> map) {
        // A null or empty map gives the empty string rather than "{}", and stringToMap turns the
        // empty string back into an empty map.
        return map == null || map.isEmpty() ? "" : new JSONObject(map).toString();
    }

    public static Map<String, String> stringToMap(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            // Invalid JSON prints a stack trace instead of throwing, and the entries copied before
            // the failure stay in the returned map, which is empty if parsing failed at once.
            try {
                JSONObject o = new JSONObject(s);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    map.put(k, o.getString(k));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
