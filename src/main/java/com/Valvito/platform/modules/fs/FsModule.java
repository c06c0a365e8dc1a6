/*
 * Declares the fs module as a lazily created singleton named "fs". It adds no bridge methods of
 * its own.
 */
package com.Valvito.platform.modules.fs;

import com.Valvito.platform.modules.BaseModule;

/**
 * 文件前端模块
 */
public class FsModule extends BaseModule {
    private static FsModule singleton;

    private FsModule() {
    }

    public static FsModule getInstance() {
        if (singleton == null) {
            singleton = new FsModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "fs";
    }
}
