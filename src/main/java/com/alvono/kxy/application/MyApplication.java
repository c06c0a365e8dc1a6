/*
 * Runs at process start. It records the instance for get(), initialises the platform and utility
 * libraries, and creates the disk cache under the cache directory. It then restores the saved
 * region, starts the audio service, and installs a crash logger that runs before the previous
 * uncaught-exception handler.
 */
package com.alvono.kxy.application;

import android.app.Application;
import android.content.Intent;

import com.Valvito.platform.PlatformApplication;
import com.Valvito.platform.modules.audio.AudioService;
import com.Valvito.platform.notch.MethodUtils;
import com.alvono.kxy.utils.ACache;
import com.alvono.kxy.utils.ReadFile;
import com.alvono.kxy.utils.SpUtils;
import com.blankj.utilcode.util.ThrowableUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance;
    private ACache aCache;

    public static MyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so get() returns this instance during the rest of start-up.
        instance = this;
        PlatformApplication.get().init(this);
        Utils.init(this);
        aCache = new ACache(new File(getCacheDir(), "ACache"));
        // 恢复上次选择的地区服务器
        String regionServe = SpUtils.getString("regionServe");
        // A null result leaves the default region in MethodUtils as it is.
        if (regionServe != null) {
            MethodUtils.regionServe = regionServe;
        }
        // 音频播放服务:前端的 audio/backgroundAudio 经它播放
        startService(new Intent(this, AudioService.class));
        // 未捕获的异常:堆栈写入日志文件(MainActivity 下次启动时提示上传),再交给原来的处理器
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is captured before being replaced, so after the stack trace is
        // logged, the default crash handling still follows.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            new ReadFile().writeLog(ThrowableUtils.getFullStackTrace(e));
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, e);
            }
        });
    }

    public ACache getACache() {
        return aCache;
    }
}
