/*
 * Builds an object from a class name through its no-argument constructor, giving null on any
 * failure.
 */
package com.zeus.core.api;

public class ZeusApiImplManager {

    public static Object getApiImplObject(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
