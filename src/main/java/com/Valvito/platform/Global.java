/*
 * Shared constants for the web container: the Referer header value sent with WebView requests, the
 * WeChat and Alipay H5 payment hosts and app schemes, and a hash-route page path.
 * getWebRefererHead wraps the Referer value in a header map.
 */
package com.Valvito.platform;

import com.Valvito.platform.notch.MethodUtils;

import java.util.HashMap;

/**
 * 全局参数类
 */
public class Global {
    public static final String REFERER_KEY = "Referer";
    /**
     * Computed once, when the class is first loaded, from MethodUtils.changeUrl; every
     * getWebRefererHead call reuses this value.
     */
    public final static String APP_REFERER_URL = MethodUtils.changeUrl("https://cdn.example");
    public static final String WX_PAY_H5_URL = "https://wx.tenpay.com";// 微信h5 域名
    public static final String ALI_PAY_H5_URL = "https://mclient.alipay.com";// 支付宝h5 域名
    public static final String SCHEME_WX_PAY = "weixin://";
    public static final String SCHEME_ALI_PAY = "alipays://";

    public final static String APP_PAY_REQUEST_URL = "#/pages/courseModules/course/study-project/details/index";

    /**
    * 返回WebView的Referer请求头
    */
    public static HashMap<String, String> getWebRefererHead() {
        // A new map is built on each call, so callers may add headers without changing later
        // results.
        HashMap<String, String> refererHeaders = new HashMap<>();
        refererHeaders.put(REFERER_KEY, APP_REFERER_URL);
        return refererHeaders;
    }
}
