/*
 * Checks 18-character ID numbers by format, real birth date and weighted checksum, and reads age
 * and gender from them. Ages are worked out from DateUtils' clock.
 */
package com.zeus.realname.impl.certification;

import com.zeus.core.impl.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Resident ID numbers (GB 11643): 17 digits, a birth date at 6..14 and a check character.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    public static boolean isValidIdCard(String idCard) {
        // Seventeen digits, then a digit or an X in either case; null or any other length fails.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling
            // them over.
            format.setLenient(false);
            // A birth date later than now is rejected.
            if (format.parse(idCard.substring(6, 14)).getTime() > now().getTimeInMillis()) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. A sum of 100 gives 100 % 11
            // = 1, so the check character must be CHECKS[1], which is '0'.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Upper-casing lets a lowercase x match the X in CHECKS.
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static int getAgeFromIdCard(String idCard) {
        // Does no validation; a number shorter than 14 characters, or one with non-digits at 6 to
        // 14, throws.
        return getAgeFromBirthday(idCard.substring(6, 14));
    }

    public static String getGenderFromIdCard(String idCard) {
        // Reads the 17th character: odd gives "1", even gives "2".
        return (idCard.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    public static int getAgeFromBirthday(String birthday) {
        Calendar now = now();
        int year = Integer.parseInt(birthday.substring(0, 4));
        int monthDay = Integer.parseInt(birthday.substring(4));
        int age = now.get(Calendar.YEAR) - year;
        // Subtracts one while this year's birthday is still ahead, comparing month*100+day. On 3
        // March, a 15 June birthday gives 301 < 615, so the result is age - 1.
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay ? age - 1 : age;
    }

    private static Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getStandardTime());
        return calendar;
    }
}
