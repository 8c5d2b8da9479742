/*
 * Tests LocationManager's IP lookup against an IpLocationServer that always answers the same
 * Shenzhen region, 440300, at 114.0, 22.5. Only the keys each test passes are accepted, so giving
 * both keys, only the QQ key, or none decides whether amap answers, only QQ answers, or neither
 * does. Every test goes through request, and tearDown then undoes what request and the first test
 * changed.
 */
package com.zeus.core.impl.location;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ZeusTests;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.standin.IpLocationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
    /**
     * Created in request, which every test here calls, so tearDown always has a server to stop.
     */
    private IpLocationServer server;

    @Before
    public void setUp() {
        ZeusTests.init();
    }

    @After
    public void tearDown() {
        server.stop();
        ZeusTests.proxyTo(0);
        // The first test overrides the city code by hand, and this clears it so later tests see
        // the looked-up adCode.
        LocationManager.setCurrentCityCode(null);
    }

    @Test
    public void firstApiAnswerIsStoredAndUploadedOnce() throws Exception {
        // Both keys are accepted, so the first service, amap, already answers successfully.
        request("YOUR_AMAP_KEY", "YOUR_QQ_MAP_KEY");
        JSONObject location = LocationManager.getCurrentLocation().toJson();
        assertEquals("广东省", location.getString("province"));
        assertEquals("深圳市", location.getString("city"));
        assertEquals("440300", location.getString("adCode"));
        // The amap answer carries no point, only the rectangle 113.5,22.0;114.5,23.0, and these
        // values are its centre.
        assertEquals(114.0, location.getDoubleValue("longitude"), 1e-9);
        assertEquals(22.5, location.getDoubleValue("latitude"), 1e-9);
        LocationManager.requestLocation();
        ZeusTests.flush();
        // Two requests have now run, yet exactly one location/upload message may appear under
        // ZeusBackend.
        assertEquals(1, ShadowLog.getLogsForTag("ZeusBackend").stream().filter(log -> log.msg.startsWith("location/upload")).count());
        // A city code set by hand replaces the looked-up adCode in getCurrentLocation.
        LocationManager.setCurrentCityCode("440305");
        assertEquals("440305", LocationManager.getCurrentLocation().getAdCode());
    }

    @Test
    public void badStatusFallsBackToSecondApi() throws Exception {
        request("YOUR_QQ_MAP_KEY");
        // amap answers status 0 for its unlisted key, so the stored adCode must come from the QQ
        // answer's ad_info.
        assertEquals("440300", JSON.parseObject(ZeusCache.getInstance().getString("core_location_info")).getString("adCode"));
    }

    @Test
    public void bothFailingStoresNothing() throws Exception {
        request();
        assertNull(ZeusCache.getInstance().getString("core_location_info"));
    }

    private void request(String... keys) throws Exception {
        server = new IpLocationServer("广东省", "深圳市", "440300", 114.0, 22.5, keys);
        ZeusTests.proxyTo(server.getPort());
        LocationManager.requestLocation();
        ZeusTests.flush();
        ZeusTests.flush();
    }
}
