/*
 * Login callback typed to UserInfo; it adds no methods to Callback.
 */
package com.zeus.user.api;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.user.api.entity.UserInfo;

public interface OnLoginListener extends Callback<UserInfo> {
}
