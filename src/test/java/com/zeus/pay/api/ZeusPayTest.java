package com.zeus.pay.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zeus.ZeusTests;
import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.standin.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusPayTest {
    private final ZeusPlatform platform = ZeusPlatform.getInstance();
    private Activity game;

    @Before
    public void setUp() {
        game = ZeusTests.init();
    }

    @After
    public void tearDown() {
        // The paying flag is static, so without this reset it would carry into later tests.
        Billing.setPaying(false);
    }

    @Test
    public void uncertifiedPlayerIsToldToRegister() throws Exception {
        assertEquals("failed 1", pay().result);
        assertEquals("Please complete the real-name registration before paying.", notice());
    }

    @Test
    public void minorIsToldTheAgeLimit() throws Exception {
        // The birth year in this ID makes the player a minor.
        ZeusTests.certify("110101201506101246");
        assertEquals("failed 1", pay().result);
        assertEquals("Players under 18 may not pay in this game.", notice());
    }

    @Test
    public void adultPaysWhenBillingPays() throws Exception {
        ZeusTests.certify("110101199003071233");
        // Billing is still unpaid, so the adult fails with 2 rather than with the real-name code
        // 1.
        assertEquals("failed 2", pay().result);
        // Snapshot of the recharge counters taken before the paid order, compared after the flush
        // below.
        AnalyticsInfo before = AnalyticsManager.getInstance().getAnalyticsInfo();
        Billing.setPaying(true);
        Result paid = pay();
        assertEquals("success", paid.result);
        assertEquals("gem", paid.order.getProductId());
        assertTrue(query().contains(paid.order.orderId));
        platform.gameReceivePaySuccess(paid.order);
        // Once the game confirms delivery, the order must leave the queried list.
        assertFalse(query().contains(paid.order.orderId));
        ZeusTests.flush();
        AnalyticsInfo after = AnalyticsManager.getInstance().getAnalyticsInfo();
        assertEquals(before.todayRechargeCount + 1, after.todayRechargeCount);
        // One more recharge today, and 600 more, the price set in pay.
        assertEquals(before.todayRechargeMoney + 600, after.todayRechargeMoney);
    }

    private Result pay() {
        PayParams params = new PayParams();
        params.setPrice(600);
        params.setProductId("gem");
        params.setProductName("Gems");
        Result result = new Result();
        // The result is read right after this returns, so the tests rely on the listener being
        // called before then.
        platform.pay(game, params, result);
        return result;
    }

    /**
     * The list is returned at once, so it holds the orders only if the listener runs before
     * queryPayOrderInfo returns.
     */
    private List<String> query() {
        List<String> ids = new ArrayList<>();
        platform.queryPayOrderInfo(new OnQueryPayOrderListener() {
            @Override
            public void onQuerySuccess(List<PayOrderInfo> orderList) {
                orderList.forEach(order -> ids.add(order.orderId));
            }

            @Override
            public void onQueryFailed(int errorCode, String msg) {
                fail(msg);
            }
        });
        return ids;
    }

    private static String notice() throws Exception {
        ZeusTests.flush();
        shadowOf(Looper.getMainLooper()).idle();
        // Flushing and idling first lets the dialog be shown; if none was shown,
        // getLatestAlertDialog gives null and this throws.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Keeps only the last outcome; order is set on success alone.
     */
    static class Result implements OnPayListener {
        String result;
        PayOrderInfo order;

        @Override
        public void onPayCancel() {
            result = "cancel";
        }

        @Override
        public void onPayFailed(int errorCode, String msg) {
            result = "failed " + errorCode;
        }

        @Override
        public void onPaySuccess(PayOrderInfo payOrderInfo) {
            result = "success";
            order = payOrderInfo;
        }
    }
}
