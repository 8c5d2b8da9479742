/*
 * Singleton that fires each tracking URL asynchronously through the shared HTTP client, acting as
 * its own callback to log failures and close every response.
 */
package com.tencent.klevin.utils;

import com.tencent.klevin.base.log.ARMLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

// Sends tracking URLs as GET requests after putting the values in place of their macros.
public class TrackReporter implements Callback {
    private static final TrackReporter INSTANCE = new TrackReporter();

    public static TrackReporter getInstance() {
        return INSTANCE;
    }

    public void reportTrackUrls(List<String> urls, String eventName, String macro) {
        // A single event name becomes the value for a single macro.
        reportTrackUrls(urls, Collections.singletonList(eventName), Collections.singletonList(macro));
    }

    public void reportTrackUrls(List<String> urls, List<String> values, List<String> macros) {
        // A null url list is a no-op; values and macros pair by index, so values must be at least
        // as long as macros.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            for (int i = 0; i < macros.size(); i++) {
                // Example: url ?e=__EVENT__ with macro __EVENT__ and value install becomes
                // ?e=install, with every occurrence replaced.
                url = url.replace(macros.get(i), values.get(i));
            }
            try {
                // Building a Request throws for a malformed url; the catch keeps one bad url from
                // stopping the rest.
                HttpClientHolder.newCall(new Request.Builder().url(url).build()).enqueue(this);
            } catch (Exception e) {
                ARMLog.e("KLEVINSDK_track", "bad track url " + url);
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ARMLog.e("KLEVINSDK_track", "track failed " + call.request().url() + " " + e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is not needed, but closing the response releases its connection.
        response.close();
    }
}
