/*
 * Holds a user's id, name, token and a boolean flag in public fields. Each setter assigns its
 * value with no checks.
 */
package com.zeus.user.api.entity;

public class UserInfo {
    public String userId;
    public String userName;
    public String token;
    public boolean dependableUserId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDependableUserId(boolean dependableUserId) {
        this.dependableUserId = dependableUserId;
    }
}
