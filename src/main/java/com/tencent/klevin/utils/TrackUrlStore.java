/*
 * Stores a package's install tracking URLs as a JSON array string in preferences under
 * install_track_ plus the package name, and reads them back as a list.
 */
package com.tencent.klevin.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

// Install trackers, kept per package from the download start until the install.
public class TrackUrlStore {
    public static void putInstallTrackUrls(Context context, String pkg, List<String> urls) {
        // Writing replaces any list saved earlier for the same package.
        SpUtils.putString(context, "install_track_" + pkg, new JSONArray(urls).toString());
    }

    public static List<String> getInstallTrackUrls(Context context, String pkg) {
        List<String> urls = new ArrayList<>();
        try {
            // A missing key reads as an empty array; a parse error is caught, so the caller always
            // gets a non-null list.
            JSONArray a = new JSONArray(SpUtils.getString(context, "install_track_" + pkg, "[]"));
            for (int i = 0; i < a.length(); i++) {
                urls.add(a.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }
}
