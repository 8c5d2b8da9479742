/*
 * Tests whether text is a non-empty run of digits.
 */
package com.zeus.core.impl.utils;

import android.text.TextUtils;

public class NumberUtils {

    public static boolean isNumber(String text) {
        // isDigitsOnly is true for an empty string, so the empty check has to come first.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
