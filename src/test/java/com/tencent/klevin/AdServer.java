/*
 * Answers an ad SDK's HTTP calls on 127.0.0.1. Protobuf ad requests get, for each requested
 * position, the requested number of generated ads. Paths ending in .jpg get a fixed image, paths
 * ending in .mp4 or .apk get a 40000-byte zero body, and every /t/ tracking hit is recorded. The
 * constructor starts the server on a free port and publishes its base URL in the klevin.server
 * system property, which stop clears. The fields code, template, creative and delayMs are
 * volatile, so a test thread can change the next answer while handler threads read it.
 */
package com.tencent.klevin;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

// Stand-in ad server on 127.0.0.1 (tests and example): answers the protobuf ad requests with ads of the
// template given by the position id (or `template`; `creative` replaces the last ad's), serves materials and the APK,
// records tracking hits.
public class AdServer implements HttpHandler {
    /**
     * Image bytes sent for every path ending in .jpg.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mN4amkKRwzEcQAyMhUx4RYvKgAAAABJRU5ErkJggg==");
    final HttpServer server;
    final String base;
    /**
     * Copy-on-write lists, because handlers run on a cached thread pool while tests read the
     * lists.
     */
    final List<Sspservice.SspRequest> requests = new CopyOnWriteArrayList<>();
    final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * Code set on every position of each response; 0 unless a test changes it.
     */
    volatile int code;
    /**
     * When non-zero, used as the template for every ad instead of each position's posId.
     */
    volatile long template;
    /**
     * When set, replaces the creative JSON of only the last ad in each position.
     */
    volatile String creative;
    volatile long delayMs;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set after start, so the property carries the real bound port.
        System.setProperty("klevin.server", base);
    }

    public void stop() {
        System.clearProperty("klevin.server");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = new byte[0];
        if (path.equals("/v2/ssp/get/ads")) {
            // Recorded before the delay, so a test can see the request while the answer is still
            // held back.
            Sspservice.SspRequest req = MessageNano.mergeFrom(new Sspservice.SspRequest(), ex.getRequestBody().readAllBytes());
            requests.add(req);
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                // If interrupted during the delay, the handler returns without answering.
                return;
            }
            body = MessageNano.toByteArray(response(req));
        } else if (path.startsWith("/t/")) {
            hits.add(path + "?" + ex.getRequestURI().getQuery());
        } else if (path.endsWith(".jpg")) {
            body = PNG;
        } else if (path.endsWith(".mp4") || path.endsWith(".apk")) {
            body = new byte[40000];
        }
        // A length of -1 means no body, for tracking hits and unknown paths; writing the empty
        // array afterwards is harmless.
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Sspservice.SspResponse response(Sspservice.SspRequest req) {
        Sspservice.SspResponse resp = new Sspservice.SspResponse();
        resp.requestId = req.requestId;
        resp.posAd = new Sspservice.PosAd[req.position.length];
        for (int p = 0; p < req.position.length; p++) {
            Sspservice.PosAd pa = resp.posAd[p] = new Sspservice.PosAd();
            pa.code = code;
            pa.ad = new Sspservice.Ad[req.position[p].adCount];
            for (int i = 0; i < pa.ad.length; i++) {
                // For example, posId 202 with adCount 2 and template 0 gives two ads of template
                // 202, the second marked last.
                pa.ad[i] = ad(template != 0 ? template : req.position[p].posId, i, i == pa.ad.length - 1);
            }
        }
        return resp;
    }

    private Sspservice.Ad ad(long tpl, int i, boolean last) {
        Sspservice.Ad ad = new Sspservice.Ad();
        Sspservice.Adm adm = ad.adm = new Sspservice.Adm();
        adm.template = tpl;
        adm.timestamp = System.currentTimeMillis();
        adm.packageName = "com.example.adgame";
        // Template 201 gets an image; every other template gets a 640x360 video with a cover,
        // named by index, so the first ad's video is /m/v0.mp4.
        String media = tpl == 201 ? "\"image\":{\"url\":\"" + base + "/m/img" + i + ".jpg\"}"
                : "\"video\":{\"url\":\"" + base + "/m/v" + i + ".mp4\",\"width\":640,\"height\":360,\"cover\":{\"url\":\"" + base + "/m/cover.jpg\"}}";
        adm.creativeContent = creative != null && last ? creative
                : "{" + media + ",\"icard\":{\"title\":\"Game " + i + "\",\"desc\":\"A fine game\",\"icon\":\"" + base + "/m/icon.jpg\",\"btn_label\":\"Install\"}}";
        ad.downloadUrl = base + "/apk/game.apk";
        ad.impTrackUrls = new String[]{base + "/t/imp?e={IMP_EVENT_TYPE}"};
        ad.clickTrackUrls = new String[]{base + "/t/click?e={CLICK_EVENT_TYPE}"};
        ad.playTrackUrls = new String[]{base + "/t/play?e={PLAY_EVENT_TYPE}"};
        // The brace placeholders are left for the SDK to fill; a hit is recorded with its query
        // string.
        ad.closeTrackUrls = new String[]{base + "/t/close?ev={SKIP_EVENT_TYPE}&act={AD_SKIP_ACT}&remain={AD_VIDEO_REMAIN}&dur={PLAY_DURATION}"};
        ad.installTrackUrls = new String[]{base + "/t/install?e={INSTALL_EVENT_TYPE}"};
        return ad;
    }
}
