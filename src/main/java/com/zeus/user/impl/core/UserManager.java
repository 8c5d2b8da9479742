/*
 * Keeps one shared instance. Login requests and the login-enabled check go to ChannelSdk, while
 * the logged-in state comes from LoginManager.
 */
package com.zeus.user.impl.core;

import com.zeus.core.impl.login.LoginManager;
import com.zeus.standin.ChannelSdk;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

public class UserManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final UserManager sInstance = new UserManager();

    public static UserManager getInstance() {
        return sInstance;
    }

    public void login(OnChannelLoginListener listener) {
        ChannelSdk.login(listener);
    }

    public boolean isChannelLoginEnabled() {
        return ChannelSdk.isLoginEnabled();
    }

    public boolean isLogin() {
        return LoginManager.isAuthenticated();
    }
}
