/*
 * Builds JavaScript snippets that call page hooks only if the page has defined them.
 */
package com.alvono.kxy.global;

/**
 * 调用页面函数的JS
 */
public class JsProvider {
    /**
     * 登录后把用户json交给页面(evaluateJavascript执行)
     */
    public static String getLoginCallJs(String userJson) {
        // userJson is inserted as a raw JS expression, so it must already be valid JSON.
        return "window.onNativeLogin&&window.onNativeLogin(" + userJson + ")";
    }

    /**
     * 推送点击交给页面(loadUrl执行,故带javascript:前缀;url会解码%,先转义)
     */
    public static String getPushMsgJs(String json) {
        return "javascript:window.onNativePushMessage&&window.onNativePushMessage(" + json.replace("%", "%25") + ")";
    }
}
