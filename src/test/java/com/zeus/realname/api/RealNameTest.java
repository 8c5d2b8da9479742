/*
 * Checks real-name certification through ZeusTests.certify and the platform's age, gender, payment
 * and play-time getters.
 */
package com.zeus.realname.api;

import static org.junit.Assert.*;

import android.text.format.DateUtils;

import com.zeus.ZeusTests;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.realname.impl.certification.RealNameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private final ZeusPlatform platform = ZeusPlatform.getInstance();

    @Test
    public void validIdCertifiesWithAgeAndGender() throws Exception {
        ZeusTests.init();
        ZeusTests.certify("110101199003071234");
        ZeusTests.certify("110101199002301236");
        ZeusTests.certify("110101210001011231");
        // None of the three IDs above certified: one differs from the accepted ID only in its
        // check digit, one has February 30, and one has a 2100 birth year.
        assertFalse(platform.isRealNameCertification());
        assertEquals(0, platform.getAge());
        ZeusTests.certify("110101199003071233");
        assertTrue(platform.isRealNameCertification());
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the birthday in the ID, month 3 day 7, is 2*100+7 =
        // 207; a smaller value means the birthday is still ahead this year.
        int age = now.get(Calendar.YEAR) - 1990 - (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < 207 ? 1 : 0);
        assertEquals(age, platform.getAge());
        // The 17th digit is odd (3) here, giving 1, and even (4) in the minor's ID, giving 2.
        assertEquals(1, RealNameManager.getPlayerGender());
        assertTrue(platform.isAdult());
        assertEquals(-1, platform.getMaxPayEveryTime(), 0);
        assertEquals(-1, platform.getMaxPlayTime());
    }

    @Test
    public void minorGetsPayLimitsAndPlayTimeRules() throws Exception {
        ZeusTests.init();
        ZeusTests.certify("110101201506101246");
        assertFalse(platform.isAdult());
        assertEquals(2, RealNameManager.getPlayerGender());
        assertEquals(50, platform.getMaxPayEveryTime(), 0);
        assertEquals(200, platform.getMaxPayAmountOfMonth(), 0);
        // Nothing has been paid yet, so the monthly balance equals the monthly limit.
        assertEquals(200, platform.getPayBalanceOfMonth(), 0);
        // Turns DAY_OF_WEEK (Sunday 1 to Saturday 7) into Monday 1 to Sunday 7: Friday 6 gives 11
        // % 7 + 1 = 5, so Friday to Sunday allow an hour and other days none.
        int isoDay = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        assertEquals(isoDay >= 5 ? DateUtils.HOUR_IN_MILLIS : 0, platform.getMaxPlayTime());
    }
}
