/*
 * Carries a third-party token and info string in public fields, read back through the two getters.
 */
package com.zeus.core.impl.module.login.entity;

public class RefreshResult {
    public String thirdToken;
    public String thirdInfo;

    public String getThirdToken() {
        return thirdToken;
    }

    public String getThirdInfo() {
        return thirdInfo;
    }
}
