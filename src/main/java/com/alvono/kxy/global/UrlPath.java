/*
 * Central list of endpoint paths relative to BASE_URL; RetrofitHelper joins the two on each
 * request.
 */
package com.alvono.kxy.global;

/**
 * 接口地址
 */
public class UrlPath {
    /**
     * API 基础地址(以 / 结尾),每次请求时读取;测试时指向本机替身服务
     */
    public static String BASE_URL = "https://api.example/";
    /**
     * H5 站点域名:页面标题含此域名时(页面无标题)标题栏显示为空
     */
    public static final String APP_RELEASE_HOST = "h5.example";

    public static final String SMS_CODE = "v2/sms/code";
    public static final String LOGIN = "v3/login";
    public static final String REGISTER_CHECK = "v2/register/check";
    public static final String RESET_PASSWORD = "v2/password/reset";
    public static final String REGISTER_CONFIG = "v2/register/config";
    public static final String ADDRESS = "v2/address";
    public static final String REGISTER = "v2/register";
    public static final String ENTERPRISE_LIST = "v3/enterprises";
    public static final String APP_VERSION = "v2/app/version";
    public static final String APP_WELCOME = "v2/app/welcome";
    public static final String APP_SETTINGS = "v2/app/settings";
    public static final String APP_LOG = "v2/app/log";
}
