/*
 * A Runnable that only writes a fixed debug line under LoginManager's tag when run.
 */
package com.zeus.core.impl.login;

import com.zeus.log.api.LogUtils;

final class PermissionCallback implements Runnable {

    @Override
    public void run() {
        LogUtils.d(LoginManager.TAG, "[permissions requested after login answered]");
    }
}
