/*
 * Offers two paths to data. request runs a plain HTTP GET on ZeusSDK's worker thread and reports
 * through RequestCallback. requestServer hands an API name and a fastjson body to
 * ZeusBackend.handle on the calling thread and parses the reply. The typed requestServer reads the
 * code field, treats 0 as success and maps the data field to the given class; refreshLoginInfo is
 * built on it.
 */
package com.zeus.core.impl.internal.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.login.entity.RefreshResult;
import com.zeus.standin.ZeusBackend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

    public static void request(final String url, final RequestCallback callback) {
        // Returns at once; the callback runs later on the worker thread, not on the main thread.
        ZeusSDK.getInstance().post(() -> get(url, callback));
    }

    public static void requestFallback(String url, RequestCallback callback) {
        // Takes the same path as request.
        request(url, callback);
    }

    public static void refreshLoginInfo(String thirdToken, boolean phoneLoginType, Callback<RefreshResult> callback) {
        requestServer("login/refresh", new JSONObject().fluentPut("thirdToken", thirdToken).fluentPut("phone", phoneLoginType),
                RefreshResult.class, callback);
    }

    public static JSONObject requestServer(String api, Object params) {
        // Blocks the calling thread until ZeusBackend answers.
        return JSON.parseObject(ZeusBackend.handle(api, JSON.toJSONString(params)));
    }

    public static <T> void requestServer(String api, Object params, Class<T> type, Callback<T> callback) {
        JSONObject response = requestServer(api, params);
        // getIntValue gives 0 when code is absent, so a reply without a code counts as success.
        int code = response.getIntValue("code");
        if (code == 0) {
            // {"code":0,"data":{...}} maps data to type, while {"code":5,"msg":"x"} calls
            // onFailed(5, "x").
            callback.onSuccess(response.getObject("data", type));
        } else {
            callback.onFailed(code, response.getString("msg"));
        }
    }

    private static void get(String url, RequestCallback callback) {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows ten seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Any status other than 200 fails with that status and its message, including other
            // 2xx codes such as 204.
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailed(code, connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toString("UTF-8");
            }
        } catch (Exception e) {
            // Network and stream errors report code -1 with the exception message.
            callback.onFailed(-1, e.getMessage());
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess does not also trigger
        // onFailed.
        callback.onSuccess(body);
    }
}
