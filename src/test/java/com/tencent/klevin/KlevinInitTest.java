/*
 * Checks KlevinManager.init under Robolectric. A successful call creates the two cache folders,
 * sets the shared HTTP client and registers the install receiver, then fills in the OAID and sends
 * reports as looper time passes. Rejected calls are each reported once through the listener, and
 * old downloaded packages are pruned. Each test starts from the state that KlevinTestBase.reset
 * clears, so init really runs again every time.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.ads.receiver.InstallBroadcastReceiver;
import com.tencent.klevin.utils.HttpClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlevinInitTest extends KlevinTestBase {
    @Test
    public void initSetsUpAndStartsServices() {
        Rec<Void> rec = init();
        assertEquals(Arrays.asList("success"), rec.events);
        assertTrue(new File(app.getExternalCacheDir(), "klevin/ad").isDirectory());
        assertTrue(new File(app.getExternalCacheDir(), "klevin/apk").isDirectory());
        assertNotNull(HttpClientHolder.client);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof InstallBroadcastReceiver && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)));
        // Right after init returns the OAID is still empty; it gets its 36-character value only
        // once the main looper runs the posted work.
        assertEquals("", km.getOaid());
        idle();
        assertEquals(36, km.getOaid().length());
        // One DataReporter log appears right after init; idling 300 seconds of looper time brings
        // a second one.
        assertEquals(1, ShadowLog.getLogsForTag("DataReporter").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(2, ShadowLog.getLogsForTag("DataReporter").size());
        assertTrue(km.isInitialized());
    }

    @Test
    public void initErrors() throws Exception {
        Rec<Void> rec = new Rec<>();
        // Calling init from a thread other than the main one is rejected with the init error, as
        // are a null context and a null config; an empty app id gives the config error instead.
        Thread t = new Thread(() -> km.init(app, new KlevinConfig("1001", false), rec));
        t.start();
        t.join();
        km.init(null, new KlevinConfig("1001", false), rec);
        km.init(app, null, rec);
        km.init(app, new KlevinConfig("", false), rec);
        int init = ErrorCode.SDK_INIT_ERROR.code;
        assertEquals(Arrays.asList("error " + init, "error " + init, "error " + init, "error " + ErrorCode.SDK_INIT_CONFIG_ERROR.code), rec.events);
        // After the four rejected calls the manager is still uninitialized, and each of two later
        // valid inits reports success on its own.
        assertFalse(km.isInitialized());
        assertEquals(Arrays.asList("success"), init().events);
        assertEquals(Arrays.asList("success"), init().events);
    }

    @Test
    public void apkCacheKeepsTwoNewest() throws Exception {
        File dir = new File(app.getExternalCacheDir(), "klevin_apkDownload");
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            File f = new File(dir, "a" + i + ".apk");
            f.createNewFile();
            // Timestamps rise with the index, so a0.apk is the oldest and a3.apk the newest.
            f.setLastModified(1_000_000L * (i + 1));
        }
        init();
        // Pruning happens after init returns, so the test polls until only two files are left.
        await(() -> dir.list().length == 2);
        List<String> left = Arrays.asList(dir.list());
        // The order of dir.list() is unspecified, so the names are sorted before they are
        // compared.
        left.sort(null);
        assertArrayEquals(new String[]{"a2.apk", "a3.apk"}, left.toArray());
    }
}
