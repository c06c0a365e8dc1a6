/*
 * Exposes setTitle, which passes the page's title text and handler to the router listener as the
 * "setTitle" route. setNavigationBar keeps no reference. The module is a lazily created singleton.
 */
package com.Valvito.platform.modules.navigation;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;

/**
 * 标题栏前端模块:请求交给路由监听(TitleBarComponent)处理
 */
public class NavigationModule extends BaseModule {
    private static NavigationModule singleton;

    private NavigationModule() {
    }

    public static NavigationModule getInstance() {
        if (singleton == null) {
            singleton = new NavigationModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "navigation";
    }

    /**
     * 标题栏由 TitleBarComponent 操作, 这里不需要
     */
    public void setNavigationBar(NavigationBar navigationBar) {
    }

    /**
     * data 为标题文字
     */
    @JavascriptInterface
    public void setTitle(Object data, CompletionHandler completionHandler) {
        // The handler goes along unchanged, so the router must complete it for the page's promise
        // to resolve.
        listener.onRoute("setTitle", data, completionHandler);
    }
}
