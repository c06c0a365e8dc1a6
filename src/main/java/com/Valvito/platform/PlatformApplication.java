/*
 * Eagerly created singleton that holds the Application passed to init. getApp returns null until
 * init has been called, and a later init replaces the stored value.
 */
package com.Valvito.platform;

import android.app.Application;

/**
 * 平台application单例
 */
public class PlatformApplication {
    private Application application;
    private static PlatformApplication instance = new PlatformApplication();

    private PlatformApplication() {
    }

    public static PlatformApplication get() {
        return instance;
    }

    /**
     * 初始化函数
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * 获取Application
     */
    public Application getApp() {
        return this.application;
    }
}
