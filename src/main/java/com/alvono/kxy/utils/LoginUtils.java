package com.alvono.kxy.utils;

/**
 * 登录、找回密码页共用
 */
public class LoginUtils {
    /**
     * 释放图形验证码:本应用只用短信验证码,无可释放
     */
    public static void captchaDestroy() {
    }
}
