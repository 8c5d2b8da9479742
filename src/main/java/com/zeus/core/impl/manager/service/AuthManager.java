/*
 * Holds one shared instance that builds service objects by reflection and logs auth success.
 */
package com.zeus.core.impl.manager.service;

import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Services of a type are the classes named, comma separated, in the meta-data of that name.
 */
public class AuthManager {
    private static final AuthManager sInstance = new AuthManager();

    public static AuthManager getInstance() {
        return sInstance;
    }

    public List<IService> getServices(String type) {
        List<IService> services = new ArrayList<>();
        String names = ParamsUtils.getString(type);
        if (names != null) {
            // Names are trimmed, so "a.B, c.D" loads both classes; a name that fails to load, or
            // is not an IService, is skipped silently.
            for (String name : names.split(",")) {
                Object service = ZeusApiImplManager.getApiImplObject(name.trim());
                if (service instanceof IService) {
                    services.add((IService) service);
                }
            }
        }
        // Never null: a missing parameter gives an empty list, and each call creates new
        // instances.
        return services;
    }

    public void onAuthSuccess() {
        LogUtils.d("AuthManager", "[auth success]");
    }
}
