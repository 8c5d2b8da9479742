/*
 * Drives the ad commands through call and checks three things: what appears in the activity's
 * views, what the SDK logs, and which callbacks the mod script receives. Before each test, a local
 * HTTP server starts that answers one video path with a four-byte body, and the proxy is pointed
 * at it. Yunbu.init then runs, and setup waits until the video-cache log line ends in =true. After
 * each test the server is stopped and the proxy reset. Views are found by their exact text with a
 * recursive search, and the main looper is idled after commands so that posted work has run before
 * anything is checked.
 */
package com.teltavel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltavel.engine.ModScript;
import com.zeus.ZeusTests;
import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.video.VideoPlayerCallbacks;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The ads through Yunbu; a local server on the proxy answers the test-video host. */
public class YunbuAdsTest extends GameTestBase {
    private HttpServer videoHost;

    @Before
    public void initAds() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below and handed to the
        // proxy.
        videoHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        videoHost.createContext("/sdk/download/video.mp4", exchange -> {
            // The declared length of 4 matches the four bytes written on the next line.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{0, 0, 0, 24});
            exchange.close();
        });
        videoHost.start();
        // Routes the SDK's request for the test video to this server; stopVideoHost later calls
        // proxyTo(0).
        ZeusTests.proxyTo(videoHost.getAddress().getPort());
        call("Yunbu.init");
        // Setup fails unless init cached the video; startVideo later checks that each video ad
        // points at that cache path.
        assertTrue(awaitLog("com.zeus.ads.api.video.VideoInitTask", "[video cache]").endsWith("=true"));
    }

    @After
    public void stopVideoHost() {
        // A delay of 0 stops the server without waiting for open exchanges.
        videoHost.stop(0);
        ZeusTests.proxyTo(0);
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndItsClosePostsThePlacement() throws Exception {
        // Arguments are strings: the show flag, then the placement name.
        call("Yunbu.showBannerAd", "true", "home");
        TextView banner = shown("Banner");
        // The banner's text view sits two levels below the container whose FrameLayout params
        // carry the gravity, bottom and horizontally centred.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) ((View) banner.getParent().getParent()).getLayoutParams()).gravity);
        call("Yunbu.showBannerAd", "false", "home");
        // The hide takes effect only after the looper runs, so isShown is checked after idling.
        idle();
        assertFalse(banner.isShown());
        call("Yunbu.showBannerAd", "true", "home");
        // Clicking X dispatches onBannerClosed with the placement as a one-element JSON string
        // array.
        shown("X").performClick();
        assertEquals("ModScript.dispatch Yunbu.onBannerClosed[\"home\"]", awaitLog("Mod", "ModScript.dispatch Yunbu.onBannerClosed"));
        // After the close, no view with the banner text is left under content, whereas after the
        // hide above the same view object was still found.
        assertNull(find(content(), "Banner"));

        // Destroying the activity empties the container the manager cached for it.
        call("Yunbu.showBannerAd", "true", "home");
        // The container reference is taken before destruction so it can still be inspected
        // afterwards.
        ViewGroup container = (ViewGroup) shown("Banner").getParent().getParent();
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerWithoutNetworkOrBlockedShowsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Keeps the current network info for restoring later; with none active, the SDK logs code
        // 2004 and adds no banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        call("Yunbu.showBannerAd", "true", "home");
        idle();
        assertNull(find(content(), "Banner"));
        assertTrue(logged("code=2004"));

        shadowOf(cm).setActiveNetworkInfo(network);
        call("Yunbu.showBannerAd", "true", "home");
        TextView banner = shown("Banner");
        // Eleven clicks are enough for the SDK to refuse the next show with isBlockAd=true.
        for (int i = 0; i < 11; i++)
            banner.performClick();
        // Hiding and showing again issues a fresh show request, which is the one refused.
        call("Yunbu.showBannerAd", "false", "home");
        call("Yunbu.showBannerAd", "true", "home");
        idle();
        assertFalse(banner.isShown());
        assertTrue(logged("code=1302,msg=isBlockAd=true."));
    }

    @Test
    public void rewardVideoPlayedToTheEndThenClosedPostsTheReward() throws Exception {
        // Both reward tests ask for playability before playing; the answer comes back as text
        // ending in " = true".
        assertTrue(call("Yunbu.isRewardAdPlayable", "level").endsWith(" = true"));
        // Not skippable, with media info registered, so the player runs for 2000 ms.
        ZeusRewardVideoActivity video = startVideo("Yunbu.playRewardAd", false, true);
        TextView close = find(video.getWindow().getDecorView(), "Close");
        assertFalse(close.isShown());
        // Clicking the ad's text view logs onAdClick with TEST and the placement "level".
        find(video.getWindow().getDecorView(), "测试测试\n广告广告广告广告").performClick();
        idle();
        assertTrue(logged("[reward video ad onVideoPlayStart]") && logged("[reward video ad onAdClick] TEST,level"));
        // Advancing the clock 3 s passes the 2000 ms duration, so playback completes and Close
        // becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(video.isFinishing());
        // The reward is dispatched after the close, with arguments true and null.
        assertEquals("ModScript.dispatch Yunbu.onMoviePlayed[true,null]", awaitLog("Mod", "ModScript.dispatch Yunbu.onMoviePlayed"));
    }

    @Test
    public void rewardVideoClosedBeforeTheEndPostsNothing() throws Exception {
        call("Yunbu.isRewardAdPlayable", "level");
        // Without media info the video cannot play: the SDK logs onAdError code 1 and shows Close
        // at once.
        ZeusRewardVideoActivity video = startVideo("Yunbu.playRewardAd", false, false);
        TextView close = find(video.getWindow().getDecorView(), "Close");
        assertTrue(close.isShown());
        assertTrue(logged("[reward video ad onAdError] code=1,"));
        video.onBackPressed();
        assertTrue(video.isFinishing());
        idle();
        // Posts a marker callback and waits until it is dispatched; the test relies on an
        // earlier-posted onMoviePlayed having been dispatched before the marker, so its absence
        // proves none was sent.
        ModScript.postCallback("Test.done");
        awaitLog("Mod", "ModScript.dispatch Test.done");
        assertFalse(logged("ModScript.dispatch Yunbu.onMoviePlayed"));
    }

    @Test
    public void fullScreenVideosCanBeSkipped() throws Exception {
        for (String command : new String[]{"Yunbu.playVideoAd", "Yunbu.playInterstitialVideoAd"}) {
            // Both commands open the same video activity, but as skippable, so Close is visible
            // while the 2000 ms video still plays.
            ZeusRewardVideoActivity video = startVideo(command, true, true);
            assertTrue(find(video.getWindow().getDecorView(), "Close").isShown());
        }
    }

    @Test
    public void interstitialShowsAndCloses() {
        call("Yunbu.playInterstitialAd", "pause");
        idle();
        // The interstitial is shown in a Dialog, taken from Robolectric's record of the latest
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), "Interstitial").isShown());
        find(dialog.getWindow().getDecorView(), "X").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeAdShowsAtItsPlaceAndHides() throws Exception {
        call("Yunbu.loadNativeAd", "menu");
        assertTrue(call("Yunbu.isNativeAdPlayable", "menu").endsWith(" = true"));
        // The JSON gives the native ad's place in pixels; x=10, y=20, width 100 and height 50 end
        // up as leftMargin 10, topMargin 20, width 100 and height 50 on the container's params.
        call("Yunbu.showNativeAd", "true", "{\"x\":10,\"y\":20,\"width\":100,\"height\":50}");
        TextView ad = shown("Native");
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) ((View) ad.getParent().getParent()).getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 100, 50}, new int[]{place.leftMargin, place.topMargin, place.width, place.height});
        // Hiding takes only the flag, with no place.
        call("Yunbu.showNativeAd", "false");
        idle();
        assertFalse(ad.isShown());
    }

    @Test
    public void adQueriesPushTheirAnswers() {
        // Queries return their answer in the call's result text, after " = ".
        assertTrue(call("Yunbu.isIncludeAd").endsWith(" = true"));
        assertTrue(call("Yunbu.showAdTip").endsWith(" = false"));
        assertTrue(call("Yunbu.isInterstitialAdPlayable", "pause").endsWith(" = true"));
        assertTrue(call("Yunbu.isVideoAdPlayable", "pause").endsWith(" = true"));
    }

    /** Sends the command, opens the video screen it asked for; the cached test video plays if playable. */
    private ZeusRewardVideoActivity startVideo(String command, boolean canSkip, boolean playable) {
        // Every video command here gets the placement "level".
        call(command, "level");
        idle();
        // Robolectric only records started activities; the intent carries the VideoAdData under
        // "video_data".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoAdData data = (VideoAdData) intent.getSerializableExtra("video_data");
        // The URL is the local cache path, so the video cached during init is what plays.
        assertEquals(VideoPlayerCallbacks.getVideoCachePath(activity), data.getVideoUrl());
        assertEquals(canSkip, data.isCanSkip());
        if (playable)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.getVideoUrl()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Builds the video activity from the recorded intent, because it is not launched on its
        // own.
        ZeusRewardVideoActivity video = Robolectric.buildActivity(ZeusRewardVideoActivity.class, intent).setup().get();
        idle();
        return video;
    }

    /**
     * Idles first, then requires the view to exist and be visible; the failure message is the
     * word.
     */
    private TextView shown(String word) {
        idle();
        TextView view = find(content(), word);
        assertTrue(word, view != null && view.isShown());
        return view;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Depth-first, children in index order, returning the first TextView whose entire text equals
     * word, or null if none matches.
     */
    private static TextView find(View view, String word) {
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static boolean logged(String part) {
        // Matches a substring of any tag's message, unlike the tag-and-prefix check in the SDK
        // test.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(part));
    }

    private static void idle() {
        // Runs the tasks due now without advancing the clock; idleFor is used where time must
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
