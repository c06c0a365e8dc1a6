/*
 * Applies title changes that the web page requests to the native navigation bar. setTitleBar must
 * be called before routes arrive, and detach clears it.
 */
package com.alvono.kxy.component;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.Valvito.platform.router.IRouterListener;

/**
 * 处理NavigationModule路由来的标题栏请求
 */
public class TitleBarComponent implements IRouterListener {
    private NavigationBar titleBar;

    public TitleBarComponent(Activity activity) {
    }

    public void setTitleBar(NavigationBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onRoute(String method, Object data, CompletionHandler handler) {
        if ("setTitle".equals(method)) {
            // A null payload shows an empty title rather than the text null.
            titleBar.setTitle(data == null ? "" : data.toString());
        }
        // Every method gets a reply, including ones this component ignores.
        handler.complete();
    }

    public void detach() {
        titleBar = null;
    }
}
