/*
 * Stores and reads the player's ID number, birth-date digits, certified flag, age and gender as
 * strings in ZeusCache under realname_ keys.
 */
package com.zeus.realname.impl.certification;

import com.zeus.core.impl.cache.ZeusCache;

/**
 * The player's real-name data, kept in ZeusCache; gender is "1" (male) or "2" (female).
 */
public class RealNameManager {

    public static String getIdCard() {
        return ZeusCache.getInstance().getString("realname_id_card");
    }

    public static String getBirthday() {
        return ZeusCache.getInstance().getString("realname_birthday");
    }

    /**
     * Neither age nor gender is written here; only savePlayerAge and savePlayerGender write them.
     */
    public static void certify(String idCard) {
        ZeusCache.getInstance().saveString("realname_id_card", idCard);
        // Characters 6 to 14 of the ID hold the birth date as yyyyMMdd.
        ZeusCache.getInstance().saveString("realname_birthday", idCard.substring(6, 14));
        // The certified flag is written last, after the ID and birthday.
        ZeusCache.getInstance().saveString("realname_certified", "true");
    }

    public static boolean isRealNameCertified() {
        return "true".equals(ZeusCache.getInstance().getString("realname_certified"));
    }

    public static void savePlayerAge(int age) {
        ZeusCache.getInstance().saveString("realname_age", String.valueOf(age));
    }

    public static int getPlayerAge() {
        String age = ZeusCache.getInstance().getString("realname_age");
        // Returns 0 when no age was ever saved, which ZeusIndulgence treats as a child under 8.
        return age != null ? Integer.parseInt(age) : 0;
    }

    public static void savePlayerGender(String gender) {
        ZeusCache.getInstance().saveString("realname_gender", gender);
    }

    public static int getPlayerGender() {
        String gender = ZeusCache.getInstance().getString("realname_gender");
        // Returns -1 when no gender was ever saved; otherwise the stored string is parsed as an
        // int.
        return gender != null ? Integer.parseInt(gender) : -1;
    }
}
