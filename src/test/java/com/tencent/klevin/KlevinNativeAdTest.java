/*
 * Loads native ads from the local AdServer, places each ad's view in a real activity, and checks
 * what the listeners hear and which tracking paths reach the server. It covers video playback with
 * quartile reports and pausing, image display, and click-to-download through install and launch.
 * It also covers dislike. Every listener callback goes into the one events list, so order and
 * presence can be checked across listener types. Time moves by idling the main looper, partly in
 * step with real time through await.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.download.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class KlevinNativeAdTest extends KlevinTestBase {
    /**
     * A CopyOnWriteArrayList lets callbacks on other threads add entries while the test thread
     * reads the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;
    FrameLayout root;

    /**
     * A single object serves as every listener type and logs each callback as a short word;
     * download states are logged by enum name, such as "NONE", "PROGRESS", "COMPLETE" and
     * "INSTALLED".
     */
    class Listener implements NativeAd.AdInteractionListener, NativeAd.VideoAdListener, NativeAd.AdDislikeListener, com.tencent.klevin.ads.ad.AppDownloadListener {
        public void onAdShow(NativeAd ad) { events.add("show"); }
        public void onAdClick(NativeAd ad, View view) { events.add("click"); }
        public void onAdDislike(NativeAd ad, View view) { events.add("dislike"); }
        public void onVideoCached(NativeAd ad) { events.add("cached"); }
        public void onVideoLoad(NativeAd ad) { events.add("load"); }
        public void onVideoStartPlay(NativeAd ad) { events.add("start"); }
        public void onVideoPaused(NativeAd ad) { events.add("paused"); }
        public void onVideoComplete(NativeAd ad) { events.add("complete"); }
        public void onVideoError(int what, int extra) { events.add("error"); }
        /**
         * Logs the position so that progress points such as 1000 and 3000 ms can be checked.
         */
        public void onProgressUpdate(long current, long duration) { events.add("progress " + current); }
        public void onDownloadStateChanged(DownloadState state, int progress) { events.add(state.name()); }
    }

    /**
     * The argument becomes the request's first value; in these tests 202 yields a video ad and 201
     * an image ad.
     */
    private NativeAd loadAndShow(long template) throws Exception {
        server = new AdServer();
        init();
        // Gives ShadowMediaPlayer a 4000 ms duration for the path the video is cached to, before
        // the load starts; the quarter points then fall at 1000, 2000 and 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(km.getAdDir() + "/v0.mp4"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        KlevinLoadTest.NativeRec rec = new KlevinLoadTest.NativeRec();
        km.loadAd(new NativeAdRequest(template, 1), rec);
        await(() -> rec.ad != null);
        NativeAd ad = rec.ad.get(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        Listener l = new Listener();
        ad.setVideoAdListener(l);
        // The ad view is the only interaction view, so clicks on it reach onAdClick.
        ad.registerAdInteractionViews(activity, Collections.singletonList(ad.getAdView()), l);
        // Puts the view into the activity's layout, where the show and playback callbacks are
        // expected.
        root.addView(ad.getAdView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return ad;
    }

    private void awaitHit(String hit) throws InterruptedException {
        // hits holds the path and query of each tracking request the server has received.
        await(() -> server.hits.contains(hit));
    }

    /**
     * Advances looper time 100 ms at a time, so play(3000) runs 30 steps and scheduled callbacks
     * fire in order.
     */
    private void play(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void nativeVideoAdPlaysAndReports() throws Exception {
        NativeAd ad = loadAndShow(202);
        assertEquals("Game 0", ad.getTitle());
        assertEquals("A fine game", ad.getDescription());
        assertEquals(server.base + "/m/icon.jpg", ad.getIcon());
        assertEquals("Install", ad.getDownloadButtonLabel());
        assertEquals(1002, ad.getMediaMode());
        assertNotNull(ad.getAdLogo());
        await(() -> events.contains("start"));
        // Caching is the first callback, before load and start.
        assertEquals("cached", events.get(0));
        assertTrue(events.contains("load"));
        await(() -> events.contains("show")); // a second on screen, in real time
        awaitHit("/t/imp?e=ad_imp");
        for (String q : new String[]{"start", "one_quarter", "one_half", "three_quarter"}) {
            awaitHit("/t/play?e=ad_apk_play_" + q);
        }
        assertTrue(events.contains("progress 1000") && events.contains("progress 3000"));
        // No resume report is expected, because playback has not paused yet.
        assertFalse(server.hits.contains("/t/play?e=ad_apk_play_resume"));
        // Removing the view pauses playback at once, before any further idling.
        root.removeAllViews();
        assertTrue(events.contains("paused"));
        awaitHit("/t/play?e=ad_apk_play_pause");
        // After destroy, three more seconds of looper time add no events, so playback and progress
        // updates have stopped.
        ad.destroy();
        int n = events.size();
        play(3000);
        assertEquals(n, events.size());
    }

    @Test
    public void nativeImageAdShowsAndReports() throws Exception {
        NativeAd ad = loadAndShow(201);
        await(() -> ((ImageView) ad.getAdView()).getDrawable() != null);
        awaitHit("/t/imp?e=ad_imp");
        assertTrue(events.contains("show"));
    }

    @Test
    public void clickDownloadsInstallsAndLaunches() throws Exception {
        NativeAd ad = loadAndShow(201);
        Listener l = new Listener();
        ad.setDownloadListener(l);
        // Setting the download listener reports the current state, which is NONE before any
        // download.
        await(() -> events.contains("NONE"));
        // Registers an activity that handles VIEW intents for APK files, so the install intent can
        // resolve.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, f);

        // The click downloads the package, and once it completes an install activity is started.
        ad.getAdView().performClick();
        awaitHit("/t/click?e=ad_click");
        assertTrue(events.contains("click"));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        Uri uri = install.getData();
        // The package is served through the app's file provider under the download folder and
        // named after the package.
        assertEquals("content://com.alphab.klevin.fileProvider/klevin_apkDownload/com.example.adgame.apk", uri.toString());
        // Masking leaves only the read-grant bit to compare.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The shared file holds all 40000 bytes the server sent.
            assertEquals(40000, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertTrue(events.contains("PROGRESS") && events.contains("COMPLETE"));

        // Plays the package-added broadcast that the registered InstallBroadcastReceiver listens
        // for.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.adgame")));
        await(() -> events.contains("INSTALLED"));
        awaitHit("/t/install?e=ad_apk_install_complete");
        ComponentName game = new ComponentName("com.example.adgame", "com.example.adgame.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, main);
        // With the package installed and a launcher activity present, a second click launches the
        // game instead of downloading again.
        ad.getAdView().performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void dislikeReportsSkip() throws Exception {
        NativeAd ad = loadAndShow(201);
        Button close = new Button(activity);
        ad.registerAdDislikeViews(Collections.singletonList(close), new Listener());
        close.performClick();
        assertTrue(events.contains("dislike"));
        // Path and query of the close report sent on dislike.
        awaitHit("/t/close?ev=1&act=2&remain=0&dur=0");
    }
}
