package com.zeus.standin;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.realname.impl.certification.IdCardValidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game-services SDK backend, in-process: accounts and tokens for third, guest and
 * phone logins, orders, cd-keys redeemed once each, real-name checks; every other request is
 * recorded in the log. Answers are JSON {code, msg, data}, code 0 for success.
 */
public final class ZeusBackend {
    private static final String TAG = "ZeusBackend";
    private static final Map<String, JSONObject> accounts = new HashMap<>();
    private static final Map<String, JSONObject> thirdTokens = new HashMap<>();
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final Set<String> usedCdKeys = new HashSet<>();
    private static long lastId = 10000;

    public static synchronized String handle(String api, String body) {
        Log.d(TAG, api + " " + body);
        JSONObject p = JSON.parseObject(body);
        p = p != null ? p : new JSONObject();
        Object data = new JSONObject();
        switch (api) {
            case "login/third":
                data = login("third:" + p.getString("userId"), p.getString("userName"), p.getString("thirdExt"), 0);
                break;
            case "login/auto":
                data = login("auto:" + p.getString("deviceId"), null, null, 0);
                break;
            case "login/phone":
                if (!p.getString("phone").matches("1\\d{10}")) {
                    return answer(1, "invalid phone number", null);
                }
                data = login("phone:" + p.getString("phone"), null, null, p.getLongValue("uid"));
                break;
            case "login/refresh":
                JSONObject account = thirdTokens.remove(p.getString("thirdToken"));
                if (account == null) {
                    return answer(401, "invalid third token", null);
                }
                data = issueThirdToken(account);
                break;
            case "pay/order":
                if (TextUtils.isEmpty(p.getString("orderId"))) {
                    p.put("orderId", "Z" + (++lastId));
                }
                orders.put(p.getString("orderId"), p);
                data = p;
                break;
            case "pay/paid":
                orders.get(p.getString("orderId")).put("paid", true);
                break;
            case "pay/query":
                JSONArray paid = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (order.getBooleanValue("paid")) {
                        paid.add(order);
                    }
                }
                data = paid;
                break;
            case "pay/finish":
                orders.remove(p.getString("orderId"));
                break;
            case "cdkey/use":
                if (!usedCdKeys.add(p.getString("cdKey"))) {
                    return answer(2, "cd key already used", null);
                }
                data = p;
                break;
            case "realname/check":
                if (TextUtils.isEmpty(p.getString("name")) || !IdCardValidator.isValidIdCard(p.getString("idCard"))) {
                    return answer(3, "invalid name or id card", null);
                }
                break;
        }
        return answer(0, "ok", data);
    }

    private static JSONObject login(String key, String name, String ext, long bindUserId) {
        JSONObject account = accounts.get(key);
        for (JSONObject bound : accounts.values()) {
            account = account == null && bound.getLongValue("userId") == bindUserId ? bound : account;
        }
        if (account == null) {
            long id = ++lastId;
            account = new JSONObject().fluentPut("userId", id).fluentPut("userName", name != null ? name : "player" + id)
                    .fluentPut("account", new JSONObject().fluentPut("userId", id));
        }
        accounts.put(key, account);
        account.put("token", UUID.randomUUID().toString());
        account.put("thirdInfo", ext);
        issueThirdToken(account);
        return account;
    }

    private static JSONObject issueThirdToken(JSONObject account) {
        account.put("thirdToken", UUID.randomUUID().toString());
        thirdTokens.put(account.getString("thirdToken"), account);
        return new JSONObject().fluentPut("thirdToken", account.getString("thirdToken")).fluentPut("thirdInfo", account.getString("thirdInfo"));
    }

    private static String answer(int code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data).toJSONString();
    }
}
