package com.Valvito.platform.router;

import com.Valvito.platform.dsbridge.CompletionHandler;

/**
 * 模块把前端的请求路由给原生组件(标题栏、播放器、本地确认框等)
 */
public interface IRouterListener {
    /**
     * @param method  前端调用的方法名
     * @param data    前端传来的参数(json字符串,可为null)
     * @param handler 回复前端的回调(可为null)
     */
    void onRoute(String method, Object data, CompletionHandler handler);
}
