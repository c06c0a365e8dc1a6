/*
 * Exposes setBackConfirm, which passes the page's data and handler unchanged to the router
 * listener as the "setBackConfirm" route. The module is a lazily created singleton.
 */
package com.Valvito.platform.modules.local;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;

/**
 * 本地交互前端模块:请求交给路由监听(AppLocalComponent)处理
 */
public class AppLocalModule extends BaseModule {
    private static AppLocalModule singleton;

    private AppLocalModule() {
    }

    public static AppLocalModule getInstance() {
        if (singleton == null) {
            singleton = new AppLocalModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "local";
    }

    /**
     * 返回前需要确认:data 为提示文字,为空则取消确认
     */
    @JavascriptInterface
    public void setBackConfirm(Object data, CompletionHandler completionHandler) {
        // The handler is passed on as it is, so whatever handles this route must complete it for
        // the page's promise to resolve.
        listener.onRoute("setBackConfirm", data, completionHandler);
    }
}
