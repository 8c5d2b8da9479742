/*
 * Gates payments and play time for anti-addiction, using certification and age from
 * RealNameManager. checkPay and resume hand tasks to ZeusSDK.post. getMaxPlayTime scans the rules
 * loaded by parseTimeRules against today's date and weekday. Notices are built as dialogs on the
 * main thread.
 */
package com.zeus.indulgence.impl.control;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.realname.api.ZeusRealNameCertification;
import com.zeus.realname.impl.certification.RealNameManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Anti-addiction control: player age, pay checks with their notices, and the play-time rules for
 * minors.
 */
public class IndulgenceManager {
    static String noticeUrl;
    /**
     * Starts empty, so getMaxPlayTime returns 0 until parseTimeRules supplies rules. Each parse
     * replaces the whole array.
     */
    private static JSONArray timeRules = new JSONArray();

    static boolean isCertified() {
        return RealNameManager.isRealNameCertified();
    }

    public static int getAge() {
        return RealNameManager.getPlayerAge();
    }

    static void dispatchInfo(final IndulgenceDialogParams params) {
        // Builds the dialog on the main thread because Android views must be created there.
        ZeusSDK.getInstance().runOnMainThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ZeusPlatform.getInstance().getActivity())
                    .setMessage(params.content).setPositiveButton(android.R.string.ok, null);
            if (params.showRealName) {
                // Tapping it opens the real-name input form with no listener.
                builder.setNegativeButton(params.realNameTips,
                        (dialog, which) -> ZeusRealNameCertification.getInstance().realNameCertification(null));
            }
            builder.show();
        });
    }

    static void parseTimeRules(String json) {
        // Expects a JSON array of objects with type, days and time strings.
        timeRules = JSON.parseArray(json);
    }

    public static void resume() {
        ZeusSDK.getInstance().post(new PlayTimeCheckTask());
    }

    /**
     * Uncertified players and minors may not pay; they are shown why.
     */
    public static boolean checkPay() {
        // Certification is checked first, so an uncertified player only gets the real-name notice.
        if (!isCertified()) {
            ZeusSDK.getInstance().post(new RealNameTipsTask());
            return false;
        }
        // A certified player whose age was never saved reads as 0 here and is blocked as a minor.
        if (getAge() < 18) {
            ZeusSDK.getInstance().post(new JuvenileTipsTask());
            return false;
        }
        return true;
    }

    /**
     * The longest window in ms the rules allow a minor today; "weekdays" counts Monday as 1.
     */
    public static long getMaxPlayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getStandardTime());
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
        // Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) onto Monday 1 to Sunday 7. Saturday 7 gives
        // (7+5)%7+1 = 6; Sunday 1 gives 7.
        String weekday = String.valueOf((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        long max = 0;
        for (int i = 0; i < timeRules.size(); i++) {
            JSONObject rule = timeRules.getJSONObject(i);
            String[] days = rule.getString("days").split("-");
            // Weekday rules list days as a comma list such as "1,2,3". Other rules give a
            // start-end pair of yyyyMMdd strings, compared as text with both ends inclusive.
            boolean match = "weekdays".equals(rule.getString("type"))
                    ? Arrays.asList(days[0].split(",")).contains(weekday)
                    : today.compareTo(days[0]) >= 0 && today.compareTo(days[1]) <= 0;
            if (match) {
                String[] time = rule.getString("time").split("[-:]");
                // "20:00-21:30" splits into 20, 00, 21, 30 and gives ((21-20)*60 + 30 - 0) * 60000
                // = 5,400,000 ms. When several rules match, the longest window wins.
                max = Math.max(max, ((Long.parseLong(time[2]) - Long.parseLong(time[0])) * 60
                        + Long.parseLong(time[3]) - Long.parseLong(time[1])) * 60000);
            }
        }
        // Returns 0 when no rule matches today.
        return max;
    }
}
