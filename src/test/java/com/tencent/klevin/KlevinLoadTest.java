/*
 * Drives KlevinManager.loadAd against the local AdServer. It covers guard failures before any
 * request, and successful reward, interstitial and splash loads, checking the cached video and the
 * request fields the server received. It also covers malformed or empty answers and a timeout.
 * Every result is recorded by a Rec listener, and the tests also check that no callback ran off
 * the main looper.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.adcore.model.InterstitialAdData;
import com.tencent.klevin.adcore.model.RewardAdData;
import com.tencent.klevin.adcore.model.SplashAdData;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlevinLoadTest extends KlevinTestBase {
    /**
     * Also records the reward-only cached callback and keeps its data, so a reward load ends with
     * "loaded" then "cached".
     */
    static class RewardRec extends Rec<RewardAd> implements RewardAd.RewardAdLoadListener {
        volatile RewardAdData data;

        @Override
        public void onAdCached(RewardAdData data) {
            this.data = data;
            add("cached");
        }
    }

    /**
     * Gives Rec the native load listener type; the loaded ads arrive as a list in the ad field.
     */
    static class NativeRec extends Rec<List<NativeAd>> implements NativeAd.NativeAdLoadListener {
    }

    /**
     * Returns as soon as the first callback is recorded; later callbacks can still arrive
     * afterwards.
     */
    private <T> Rec<T> load(AdRequest req, Rec<T> rec) throws InterruptedException {
        km.loadAd(req, rec);
        await(() -> !rec.events.isEmpty());
        return rec;
    }

    private void assertError(ErrorCode code, AdRequest req) throws InterruptedException {
        Rec<Object> rec = load(req, new Rec<>());
        // The pause and idle give a second, unwanted callback time to show up, so the singleton
        // check below also proves the error came only once.
        Thread.sleep(100);
        idle();
        assertEquals(Collections.singletonList("error " + code.code), rec.events);
        assertFalse(rec.offMain);
    }

    @Test
    public void loadGuards() throws Exception {
        // Before init any load fails with the uninitialized code, even a well-formed request.
        assertError(ErrorCode.SDK_INIT_UNINITIALIZED, new RewardAdRequest(301, 1));
        init();
        assertError(ErrorCode.AD_NULL_POSID_ERROR, new RewardAdRequest(0, 1));
        // An interstitial request for two ads is rejected; the interstitial loads elsewhere ask
        // for one.
        assertError(ErrorCode.AD_INVALID_ADCOUNT, new InterstitialAdRequest(401, 2));
        // With no active network the reachability check fails before any request is sent.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertError(ErrorCode.SDK_NETWORK_NOTREACHABLE, new RewardAdRequest(301, 1));
    }

    @Test
    public void loadsRewardInterstitialAndSplash() throws Exception {
        server = new AdServer();
        init();
        RewardRec reward = new RewardRec();
        // The 5000 ms timeout is checked later: idling past it must not add a late error to a
        // finished load.
        km.loadAd(new RewardAdRequest(301, 1), 5000, reward);
        await(() -> reward.events.size() == 2);
        assertEquals(Arrays.asList("loaded", "cached"), reward.events);
        // The video creative is cached as v0.mp4 under the ad folder, and the interstitial and
        // splash loads below point at the same file.
        File video = new File(app.getExternalCacheDir(), "klevin/ad/v0.mp4");
        assertEquals(video.getPath(), reward.data.localPath);
        assertEquals(40000, video.length());
        // This is the first request the server decoded; app id 1001 comes from the config passed
        // by init.
        Sspservice.SspRequest sent = server.requests.get(0);
        assertEquals(1001, sent.app.appId);
        assertEquals("com.alphab", sent.app.appPkg);
        assertEquals("2.2.0.24", sent.app.sdkVer);
        assertEquals(android.os.Build.MODEL, sent.device.model);
        assertTrue(sent.device.width > 0);
        assertEquals(301, sent.position[0].posId);
        assertEquals(1, sent.position[0].adCount);

        Rec<InterstitialAdData> inter = load(new InterstitialAdRequest(401, 1), new Rec<>());
        assertEquals(video.getPath(), inter.ad.localPath);
        Rec<SplashAdData> splash = load(new SplashAdRequest(501, 1), new Rec<>());
        assertEquals(video.getPath(), splash.ad.localPath);
        // Moves looper time past the reward load's 5000 ms timeout; the event count stays at two,
        // so no timeout fires after success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, reward.events.size());
        assertFalse(reward.offMain || inter.offMain || splash.offMain);
    }

    @Test
    public void badAnswers() throws Exception {
        server = new AdServer();
        init();
        // Each case changes one of code, template or creative and restores it before the next, so
        // only one part of the answer is off at a time.
        server.code = 3;
        assertError(ErrorCode.AD_REQUEST_NOADRESPONSE, new RewardAdRequest(301, 1));
        server.code = 0;
        // With code 0, a native request for zero ads still ends with the no-ad error.
        assertError(ErrorCode.AD_REQUEST_NOADRESPONSE, new NativeAdRequest(202, 0));
        // An answer carrying template 401 is refused as invalid for a reward request.
        server.template = 401;
        assertError(ErrorCode.AD_REQUEST_INVALID_RESPONSE, new RewardAdRequest(301, 1));
        server.template = 0;
        // A truncated JSON creative fails to parse.
        server.creative = "{\"video\": [";
        assertError(ErrorCode.AD_REQUEST_PARSEDATA_FAIL, new RewardAdRequest(301, 1));
        // With "{}" as creative, a two-ad native request reports the missing-data error and then
        // still loads, delivering a list of one ad.
        server.creative = "{}";
        NativeRec rec = new NativeRec();
        km.loadAd(new NativeAdRequest(202, 2), rec);
        await(() -> rec.events.size() == 2);
        assertEquals(Arrays.asList("error " + ErrorCode.AD_REQUEST_MISSDATA_ERROR.code, "loaded"), rec.events);
        assertEquals(1, rec.ad.size());
    }

    @Test
    public void slowServerTimesOutOnce() throws Exception {
        server = new AdServer();
        // The server answers after 1000 ms while this load allows only 500 ms.
        server.delayMs = 1000;
        init();
        NativeRec rec = new NativeRec();
        km.loadAd(new NativeAdRequest(202, 1), 500, rec);
        // 600 ms of looper time passes the 500 ms limit, so the timeout error is recorded before
        // the answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Collections.singletonList("error " + ErrorCode.AD_REQUEST_TIMEOUT.code), rec.events);
        // Waits until the late answer has arrived; it adds no second callback after the timeout.
        Thread.sleep(1500);
        idle();
        assertEquals(1, rec.events.size());
    }
}
