/*
 * Account part of a login result, holding only the user id.
 */
package com.zeus.core.impl.module.login.entity;

public class LoginAccount {
    public long userId;

    public long getUserId() {
        return userId;
    }
}
