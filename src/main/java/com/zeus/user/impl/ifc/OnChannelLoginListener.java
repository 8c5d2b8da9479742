/*
 * Reports a channel login result: a failure code and message, or the user info.
 */
package com.zeus.user.impl.ifc;

import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

public interface OnChannelLoginListener {
    void onLoginFailed(int code, String msg);

    void onLoginSuccess(ChannelUserInfo userInfo);
}
