/*
 * Runs the ad SDK end to end against AdServer and prints each step. It initialises KlevinManager
 * and registers a 4000 ms duration for the first ad video's file in the ad directory. It then
 * loads one native ad, shows its view in a new activity, and prints the view's size and the
 * tracking hits. Loading completes asynchronously, so the test alternately advances the main
 * looper and sleeps until the listener stores the ads.
 */
package com.tencent.klevin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.listener.InitializationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

// Example: the SDK against the stand-in ad server: init, load a native video ad, show its view.
@RunWith(RobolectricTestRunner.class)
public class KlevinExample {
    /**
     * Written by the load listener and polled by the wait loop.
     */
    private volatile List<NativeAd> ads;

    @Test
    public void run() throws Exception {
        // Created before init, so klevin.server already holds its address.
        AdServer server = new AdServer();
        System.out.println("ad server at " + server.base);
        KlevinManager km = KlevinManager.getInstance();
        km.init(RuntimeEnvironment.getApplication(), new KlevinConfig("1001", false), new InitializationListener() {
            public void onSuccess() {
                System.out.println("init: success");
            }

            public void onError(int code, String msg) {
                System.out.println("init: error " + code + " " + msg);
            }
        });
        // v0.mp4 is the name AdServer gives the first ad's video; registering it lets the shadow
        // player prepare that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(km.getAdDir() + "/v0.mp4"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // AdServer uses the position id 202 as the template, which yields a video creative.
        km.loadAd(new NativeAdRequest(202, 1), new NativeAd.NativeAdLoadListener() {
            public void onAdLoaded(List<NativeAd> list) {
                ads = list;
            }

            public void onAdLoadError(int code, String msg) {
                System.out.println("load: error " + code + " " + msg);
            }
        });
        // Up to 500 rounds of 10 ms on both the looper clock and the wall clock, about 5 s; if
        // loading never finishes, ads stays null and the next line throws.
        for (int i = 0; i < 500 && ads == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        NativeAd ad = ads.get(0);
        System.out.println("loaded: \"" + ad.getTitle() + "\" - " + ad.getDescription() + " [" + ad.getDownloadButtonLabel() + "]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = ad.getAdView();
        root.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Two more seconds of looper and wall time, so the view lays out and playback and tracking
        // can happen before printing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("shown: " + view.getWidth() + "x" + view.getHeight() + " px, video " + ad.getAdViewWidth() + "x" + ad.getAdViewHeight());
        System.out.println("tracking hits: " + server.hits);
        ad.destroy();
        server.stop();
    }
}
