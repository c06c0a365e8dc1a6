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
     * data: {"url":"https://..."}, 全屏播放; 回复 {"error":false,"data":true}
     */
    @JavascriptInterface
    public void play(Object data, CompletionHandler completionHandler) {
        route("play", data, completionHandler);
    }

    /**
     * 关闭播放器; 回复 {"error":false,"data":true}
     */
    @JavascriptInterface
    public void close(Object data, CompletionHandler completionHandler) {
        route("close", data, completionHandler);
    }

    private void route(String method, Object data, CompletionHandler completionHandler) {
        if (null == listener) {
            callBackError(completionHandler, "player is not ready");
            return;
        }
        listener.onRoute(method, data, completionHandler);
    }
}
