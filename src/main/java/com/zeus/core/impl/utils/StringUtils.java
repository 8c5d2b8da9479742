/*
 * Accepts only non-null, non-empty strings made of ASCII letters, digits and underscores.
 */
package com.zeus.core.impl.utils;

public class StringUtils {

    public static boolean isNormalStr(String text) {
        return text != null && text.matches("[A-Za-z0-9_]+");
    }
}
