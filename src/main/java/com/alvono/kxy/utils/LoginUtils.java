package com.alvono.kxy.utils;

/**
 * 登录、找回密码页共用
 */
public class LoginUtils {
    /**
     * 页面销毁时释放图形验证码。本应用没有任何地方创建验证码(登录与找回密码只用短信验证码),
     * 所以没有可释放的东西。
     */
    public static void captchaDestroy() {
    }
}
