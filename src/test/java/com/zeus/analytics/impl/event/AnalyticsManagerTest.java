/*
 * Calls each track method of AnalyticsManager once with valid input and once with input it should
 * reject, then drains the SDK queue and reads the channel's log. Only the valid calls appear
 * there, in call order. A second test checks that getAnalyticsInfo combines the logged-in user id,
 * the reward ad counters and the real-name data after certification.
 */
package com.zeus.analytics.impl.event;

import static org.junit.Assert.*;

import com.zeus.ZeusTests;
import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private final AnalyticsManager manager = AnalyticsManager.getInstance();

    @Test
    public void everyTrackCallChecksItsInputAndReachesTheChannel() throws Exception {
        ZeusTests.init();
        List<PropsInfo> props = Collections.singletonList(new PropsInfo());
        Map<String, String> map = Collections.singletonMap("k", "v");
        // The calls from here to the zero-time call are valid; each logs one line whose first word
        // names its event.
        manager.trackTime(30);
        manager.trackAdEvent(adEvent("banner", "click"));
        manager.trackError(new ErrorEvent());
        manager.trackLogin(new LoginEvent());
        manager.trackPay(new PayEvent());
        manager.trackCustomEvent("level_up");
        // A null second argument is still accepted for a level start.
        manager.trackLevelStart("1", null);
        manager.trackExtendedEvent("a", "b", "c", "d");
        manager.trackPropsConsume("gold", "buy", props);
        manager.trackCustomEventWithMap("e1", map);
        manager.trackCustomEventWithCount("e2", map, 2);
        manager.trackUserEvent("u");
        manager.trackPropsGet("t", "n", props);
        manager.trackObjectEvent("o", Collections.emptyMap());
        manager.trackLevelFailed("1");
        manager.trackEventWithMap("e3", map);
        manager.trackLevelFinish("1");
        manager.trackLevelGiveUp("1");
        manager.trackSessionEvent("start");
        manager.trackUserAction("tap");
        manager.trackValueEvent("v");
        manager.trackChannelEvent("c");
        // Every call from here carries rejected input: zero time, an empty ad event, null events,
        // a label with a space, empty names, and empty or null props; none of them reaches the
        // log.
        manager.trackTime(0);
        manager.trackAdEvent(new AdEvent());
        manager.trackError(null);
        manager.trackLogin(null);
        manager.trackPay(null);
        manager.trackCustomEvent("bad label");
        manager.trackCustomEventWithMap("", map);
        manager.trackCustomEventWithCount("", map, 1);
        manager.trackObjectEvent("", null);
        manager.trackLevelStart("", null);
        manager.trackPropsConsume("gold", "buy", Collections.emptyList());
        manager.trackPropsGet("t", "n", null);
        manager.trackLevelFailed("");
        manager.trackLevelFinish(null);
        manager.trackLevelGiveUp("");
        manager.trackSessionEvent("");
        manager.trackUserAction(null);
        // Track calls are posted to the SDK queue, so this waits until all of them have run before
        // the log is read.
        ZeusTests.flush();
        // Only the first word of each message is compared, and the "init" entry is filtered out.
        assertEquals(Arrays.asList("time", "ad", "error", "login", "pay", "custom", "level_start", "extended", "props_consume",
                "custom_map", "custom_count", "user", "props_get", "object", "level_failed", "event_map", "level_finish",
                "level_give_up", "session", "user_action", "value", "channel"),
                ShadowLog.getLogsForTag("AliyunAnalytics").stream().map(log -> log.msg.split(" ")[0])
                        .filter(event -> !event.equals("init")).collect(Collectors.toList()));
        // Without real-name certification the age stays -1.
        assertEquals(-1, manager.getAnalyticsInfo().age);
    }

    @Test
    public void infoHasTheLoggedInUserTodaysStatsAndRealName() throws Exception {
        ZeusTests.init();
        // Real-name certification through the dialog supplies the age, gender and realName values
        // checked below.
        ZeusTests.certify("110101199003071233");
        // Snapshot taken before the events below; the counters are compared as increments over it.
        AnalyticsInfo before = manager.getAnalyticsInfo();
        LoginEvent login = new LoginEvent();
        login.setUserId("10042");
        login.setEvent("login_success");
        manager.trackLogin(login);
        // A "show" event of type reward_video adds one to both the today and the total reward
        // counters.
        manager.trackAdEvent(adEvent("reward_video", "show"));
        ZeusTests.flush();
        AnalyticsInfo info = manager.getAnalyticsInfo();
        assertEquals("10042", info.userId);
        assertEquals(before.todayShowRewardAdCount + 1, info.todayShowRewardAdCount);
        assertEquals(before.totalShowRewardAdCount + 1, info.totalShowRewardAdCount);
        assertTrue(info.age >= 36);
        assertEquals(1, info.gender);
        assertEquals(1, info.realName);
        // These events leave the trace id unchanged.
        assertEquals(before.traceId, info.traceId);
    }

    private static AdEvent adEvent(String type, String event) {
        AdEvent adEvent = new AdEvent();
        adEvent.adType = type;
        adEvent.adEvent = event;
        return adEvent;
    }
}
