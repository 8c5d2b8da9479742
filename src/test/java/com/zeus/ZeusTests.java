package com.zeus;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared steps of the zeus tests: a game activity with the SDK started, config, the post queue. */
public final class ZeusTests {

    public static Activity init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusPlatform.getInstance().init(activity, null);
        return activity;
    }

    /** Waits until everything posted to the SDK queue so far has run. */
    public static void flush() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        ZeusSDK.getInstance().post(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** Sets a meta-data value of this test's application. */
    public static void config(String key, String value) throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo("com.alphab", PackageManager.GET_META_DATA).metaData.putString(key, value);
    }
}
