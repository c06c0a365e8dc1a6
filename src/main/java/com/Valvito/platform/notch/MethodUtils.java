package com.Valvito.platform.notch;

/**
 * 地区服务器:"cn" 中国大陆,"com" 国际版
 */
public class MethodUtils {
    /**
     * 当前地区,MyApplication 启动时从 SpUtils "regionServe" 恢复,登录页的地区选择改写它
     */
    public static String regionServe = "cn";

    /**
     * 返回当前地区的url:主机的顶级域名是 "cn" 或 "com" 时换成 regionServe,
     * 其它主机(如 ".example" 示例主机、IP 地址)原样返回。
     */
    public static String changeUrl(String url) {
        int scheme = url.indexOf("://");
        int hostStart = scheme < 0 ? 0 : scheme + 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/:?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        int dot = url.lastIndexOf('.', hostEnd - 1);
        if (dot < hostStart) {
            return url;
        }
        String tld = url.substring(dot + 1, hostEnd);
        if (!"cn".equals(tld) && !"com".equals(tld)) {
            return url;
        }
        return url.substring(0, dot + 1) + regionServe + url.substring(hostEnd);
    }
}
