/*
 * Login reply mapped from the backend and stored by LoginStorage as fastjson text; getters return
 * the public fields unchanged.
 */
package com.zeus.core.impl.module.login.entity;

import com.alibaba.fastjson.JSON;

public class LoginResult {
    public String token;
    public long userId;
    public String userName;
    public String nickName;
    public String thirdToken;
    public String thirdInfo;
    /**
     * When present, LoginStorage.getUserId reports its user id instead of userId.
     */
    public LoginAccount account;

    public LoginAccount getAccount() {
        return account;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public void setThirdInfo(String thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    /**
     * Serializes the whole object, nested account included; LoginStorage reads it back with
     * parseObject.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
