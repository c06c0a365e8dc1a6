/*
 * Builds the home URL from the release host over HTTPS and passes it through
 * MethodUtils.changeUrl.
 */
package com.alvono.kxy.utils;

import com.Valvito.platform.notch.MethodUtils;
import com.alvono.kxy.global.UrlPath;

/**
 * H5首页地址(主机即 UrlPath.APP_RELEASE_HOST)
 */
public class EnvHomeUrlProvider {
    public static String getHomeUrl() {
        return MethodUtils.changeUrl("https://" + UrlPath.APP_RELEASE_HOST + "/");
    }
}
