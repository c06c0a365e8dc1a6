/*
 * Exposes play and close, which pass data and handler to the router listener as the "play" and
 * "close" routes. The router decides when each call resolves. The module is a lazily created
 * singleton.
 */
package com.Valvito.platform.modules.video;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;

/**
 * 视频播放前端模块: play/close 路由给 MediaComponent
 */
public class MediaPlayModule extends BaseModule {
    private static MediaPlayModule singleton;

    private MediaPlayModule() {
    }

    public static MediaPlayModule getInstance() {
        if (singleton == null) {
            singleton = new MediaPlayModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "mediaPlay";
    }

    /**
     * data: {"url":"https://..."}, 全屏播放
     */
    @JavascriptInterface
    public void play(Object data, CompletionHandler completionHandler) {
        listener.onRoute("play", data, completionHandler);
    }

    @JavascriptInterface
    public void close(Object data, CompletionHandler completionHandler) {
        // Uses the same listener as play, so that router must handle both route names.
        listener.onRoute("close", data, completionHandler);
    }
}
