/*
 * Declares the network module as a lazily created singleton named "network". It has no bridge
 * methods of its own.
 */
package com.Valvito.platform.modules.network;

import com.Valvito.platform.modules.BaseModule;

/**
 * 网络前端模块
 */
public class NetworkModule extends BaseModule {
    private static NetworkModule singleton;

    private NetworkModule() {
    }

    public static NetworkModule getInstance() {
        if (singleton == null) {
            singleton = new NetworkModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "network";
    }
}
