/*
 * For a certified player, refreshes the stored age, and the gender when a valid ID card is stored,
 * then passes a fixed set of play-time rules to IndulgenceManager.parseTimeRules. Any exception is
 * printed and swallowed, so a failure while refreshing the age also skips parsing the rules.
 */
package com.zeus.indulgence.impl.control;

import android.text.TextUtils;

import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.realname.impl.certification.IdCardValidator;
import com.zeus.realname.impl.certification.RealNameManager;

final class PlayTimeCheckTask implements Runnable {

    @Override
    public void run() {
        try {
            if (IndulgenceManager.isCertified()) {
                String wholeIdCard = RealNameManager.getIdCard();
                if (!TextUtils.isEmpty(wholeIdCard) && IdCardValidator.isValidIdCard(wholeIdCard)) {
                    int age = IdCardValidator.getAgeFromIdCard(wholeIdCard);
                    // The stored age only goes up: a derived age that is not above
                    // IndulgenceManager.getAge() is not saved.
                    if (age > IndulgenceManager.getAge()) {
                        RealNameManager.savePlayerAge(age);
                    }
                    RealNameManager.savePlayerGender(IdCardValidator.getGenderFromIdCard(wholeIdCard));
                } else {
                    // Without a valid ID card the birthday is used instead; it must be numeric and
                    // gives no gender.
                    String birthday = RealNameManager.getBirthday();
                    if (!TextUtils.isEmpty(birthday) && NumberUtils.isNumber(birthday)) {
                        int age = IdCardValidator.getAgeFromBirthday(birthday);
                        if (age > IndulgenceManager.getAge()) {
                            RealNameManager.savePlayerAge(age);
                        }
                    }
                }
            }
            // Each rule has a type, a days value (a span of days for dayrange, day numbers for
            // weekdays) and a daily time window.
            String playTime = "[{\"type\":\"dayrange\",\"days\":\"20210919-20210921\",\"time\":\"20:00-21:00\"},{\"type\":\"dayrange\",\"days\":\"20211001-20211007\",\"time\":\"20:00-21:00\"},{\"type\":\"weekdays\",\"days\":\"5,6,7\",\"time\":\"20:00-21:00\"}]";
            if (!TextUtils.isEmpty(playTime)) {
                IndulgenceManager.parseTimeRules(playTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
