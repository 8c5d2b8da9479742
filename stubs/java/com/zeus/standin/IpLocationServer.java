package com.zeus.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the two IP-location web APIs (amap /v3/ip, qq /ws/location/v1/ip), reached as an
 * HTTP proxy on 127.0.0.1: answers the region it was started with to requests with an accepted
 * key, an error status otherwise.
 */
public final class IpLocationServer {
    private final HttpServer server;
    private final JSONObject region;
    private final List<String> keys;

    public IpLocationServer(String province, String city, String adcode, double lng, double lat, String... keys) throws IOException {
        region = new JSONObject().fluentPut("nation", "中国").fluentPut("province", province).fluentPut("city", city)
                .fluentPut("adcode", adcode).fluentPut("lng", lng).fluentPut("lat", lat);
        this.keys = Arrays.asList(keys);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        boolean accepted = query != null && keys.contains(query.replaceFirst("^key=", ""));
        String path = exchange.getRequestURI().getPath();
        JSONObject body;
        if (path.equals("/v3/ip")) {
            double lng = region.getDoubleValue("lng"), lat = region.getDoubleValue("lat");
            // Unlike amap's rectangle for the whole city, this one is the point ±0.5 degrees:
            // 114.0, 22.5 gives 113.5,22.0;114.5,23.0.
            body = accepted ? new JSONObject().fluentPut("status", "1").fluentPut("info", "OK").fluentPut("province", region.get("province"))
                    .fluentPut("city", region.get("city")).fluentPut("adcode", region.get("adcode"))
                    .fluentPut("rectangle", (lng - 0.5) + "," + (lat - 0.5) + ";" + (lng + 0.5) + "," + (lat + 0.5))
                    : new JSONObject().fluentPut("status", "0").fluentPut("info", "INVALID_USER_KEY");
        } else if (path.equals("/ws/location/v1/ip")) {
            body = accepted ? new JSONObject().fluentPut("status", 0).fluentPut("result", new JSONObject()
                    .fluentPut("location", new JSONObject().fluentPut("lat", region.get("lat")).fluentPut("lng", region.get("lng")))
                    .fluentPut("ad_info", region))
                    : new JSONObject().fluentPut("status", 311).fluentPut("message", "key error");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
