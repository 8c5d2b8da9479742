/*
 * Error codes with fixed messages for reporting failures: values in the 1000 range describe SDK
 * setup and network state, and values in the 2000 range describe a single ad request.
 */
package com.tencent.klevin.adcore.model;

public enum ErrorCode {
    SDK_INIT_ERROR(1000, "sdk init error"),
    SDK_INIT_CONFIG_ERROR(1001, "sdk init config error"),
    SDK_INIT_EXCEPTION(1002, "sdk init exception"),
    SDK_INIT_UNINITIALIZED(1003, "sdk uninitialized"),
    SDK_NETWORK_NOTREACHABLE(1004, "network not reachable"),
    SDK_INTERNAL_ERROR(1005, "sdk internal error"),
    AD_NULL_POSID_ERROR(2000, "posId is invalid"),
    AD_INVALID_ADCOUNT(2001, "ad count is invalid"),
    AD_REQUEST_NOADRESPONSE(2002, "no ad"),
    AD_REQUEST_INVALID_RESPONSE(2003, "ad type does not match the request"),
    AD_REQUEST_MISSDATA_ERROR(2004, "ad data missing"),
    AD_REQUEST_PARSEDATA_FAIL(2005, "ad data parse failed"),
    AD_REQUEST_TIMEOUT(2006, "ad load timeout"),
    AD_DOWNLOAD_FAIL(2007, "ad material download failed");

    /**
     * The number reported to the app; each constant has its own value, so a new constant needs an
     * unused number.
     */
    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
