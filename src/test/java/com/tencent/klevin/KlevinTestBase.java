package com.tencent.klevin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.klevin.download.store.DownloadDbStore;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.HttpClientHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared base of the KlevinManager tests. Before each test it clears the manager's singleton state
 * and the download store, and after each test it stops the local server if one was made. It offers
 * helpers to idle or wait on the main looper and to run init with a fixed config. Rec acts as both
 * init and load listener and records each callback as a string.
 */
public abstract class KlevinTestBase {
    Application app;
    KlevinManager km = KlevinManager.getInstance();
    AdServer server;

    // The SDK's singletons outlive a test: start each test from a process that never ran init.
    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The fields are reached by reflection; setting initialized to FALSE and the rest to null
        // lets the next init do its full work.
        for (String f : new String[]{"initialized", "adDir", "apkDir", "device", "app"}) {
            java.lang.reflect.Field field = KlevinManager.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(km, f.equals("initialized") ? Boolean.FALSE : null);
        }
        // Empty string, the value the OAID has right after init and before it is filled in.
        km.oaid = "";
        // Cleared so that tests can check that init sets it again.
        HttpClientHolder.client = null;
        java.lang.reflect.Field store = DownloadDbStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        // An open store is closed before it is dropped, so the next use opens a new one.
        if (store.get(null) != null) {
            ((DownloadDbStore) store.get(null)).close();
        }
        store.set(null, null);
    }

    @After
    public void stopServer() {
        // Only tests that create an AdServer set this field.
        if (server != null) {
            server.stop();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits for background work, moving the main looper's clock along with real time.
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms looper time plus a 10 ms sleep, about 10 seconds of real
        // time, before giving up.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Checks one last time, so a condition met during the final sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    Rec<Void> init() {
        Rec<Void> rec = new Rec<>();
        // App id "1001" is what the load tests later find in the sent request.
        km.init(app, new KlevinConfig("1001", false), rec);
        return rec;
    }

    static class Rec<T> implements AdLoadListener<T>, InitializationListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile T ad;
        /**
         * Turns true once any callback recorded through add runs off the main looper, and never
         * resets.
         */
        volatile boolean offMain;

        void add(String e) {
            // On a thread without a looper, myLooper returns null, which also counts as off the
            // main looper.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            events.add(e);
        }

        @Override
        public void onAdLoaded(T ad) {
            this.ad = ad;
            add("loaded");
        }

        @Override
        public void onAdLoadError(int code, String msg) {
            add("error " + code);
        }

        @Override
        public void onSuccess() {
            add("success");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }
    }
}
