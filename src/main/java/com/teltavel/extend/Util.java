/*
 * Static helpers that turn the script's JSON tables into Bundles or Java maps, read gravity
 * strings as Gravity flags, and convert between dp, sp and pixels using the given Context's
 * display metrics. The JSON converters walk every key and recurse into nested objects. They
 * declare JSONException because org.json's get does.
 */
package com.teltavel.extend;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions for script arguments (JSON tables) and screen units.
 */
class Util {

    /**
     * Strings and booleans keep their types; a whole number in int range becomes an int, other
     * Longs stay long and other numbers become doubles; nested tables become Bundles, arrays are
     * kept as their JSON text and nulls are left out.
     */
    static Bundle toBundle(JSONObject o) throws JSONException {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = o.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                Number n = (Number) value;
                double d = n.doubleValue();
                // Example: 3 and 3.0 pass both checks and become int 3. 3.5 fails the rint check
                // and is stored as a double. The Long 5000000000 is whole but out of int range, so
                // it stays a long.
                if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    // intValue of a whole Double such as 3.0 gives exactly 3.
                    bundle.putInt(key, n.intValue());
                } else if (value instanceof Long) {
                    bundle.putLong(key, n.longValue());
                } else {
                    bundle.putDouble(key, d);
                }
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * Keeps org.json's own value types: Strings, Booleans, Numbers and JSONArrays as they are,
     * nested objects as maps and JSONObject.NULL as a Java null.
     */
    static Map<String, Object> toHashMap(JSONObject o) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = o.get(key);
            if (value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONObject) {
                value = toHashMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * String.valueOf turns every value into text: JSONObject.NULL becomes "null", and nested
     * objects and arrays become their JSON text.
     */
    static Map<String, String> toStringHashMap(JSONObject o) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, String.valueOf(o.get(key)));
        }
        return map;
    }

    /**
     * Reads gravity names as in layout XML, joined by "|", e.g. "center_vertical|left". Unknown
     * names add nothing.
     */
    static int parseGravity(String s) {
        // NO_GRAVITY is 0, so an empty string or only unknown names gives 0.
        int gravity = Gravity.NO_GRAVITY;
        // Each part is trimmed, so "top | left" also works; the names are matched
        // case-sensitively.
        for (String name : s.split("\\|")) {
            switch (name.trim()) {
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                case "start": gravity |= Gravity.START; break;
                case "end": gravity |= Gravity.END; break;
                case "center": gravity |= Gravity.CENTER; break;
                case "center_vertical": gravity |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": gravity |= Gravity.CENTER_HORIZONTAL; break;
                case "fill": gravity |= Gravity.FILL; break;
                case "fill_vertical": gravity |= Gravity.FILL_VERTICAL; break;
                case "fill_horizontal": gravity |= Gravity.FILL_HORIZONTAL; break;
            }
        }
        return gravity;
    }

    static int dp2px(Context c, double dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel.
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5);
    }

    static int sp2px(Context c, double sp) {
        // scaledDensity includes the user's font scale, so sp sizes follow the system text size
        // setting.
        return (int) (sp * c.getResources().getDisplayMetrics().scaledDensity + 0.5);
    }

    static int px2dp(Context c, double px) {
        // Example: 300 px at density 2.0 gives 150 + 0.5, which truncates to 150 dp.
        return (int) (px / c.getResources().getDisplayMetrics().density + 0.5);
    }
}
