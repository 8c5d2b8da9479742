/*
 * Holds the login type name for phone login as a string constant.
 */
package com.zeus.core.impl.module.login.entity;

public final class LoginType {
    public static final String PHONE = "phone";
}
