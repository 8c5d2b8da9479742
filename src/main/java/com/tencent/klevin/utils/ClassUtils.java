/*
 * Checks whether a class loads by name; any Throwable, not only ClassNotFoundException, gives
 * false.
 */
package com.tencent.klevin.utils;

public class ClassUtils {
    public static boolean isClassExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
