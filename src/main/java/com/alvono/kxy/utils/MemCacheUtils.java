/*
 * Process-wide singleton holding the session's token, corp id and enterprise id in memory, plus
 * policy flag accessors backed by SpUtils.
 */
package com.alvono.kxy.utils;

/**
 * 登录后的内存缓存(token、企业id等);隐私政策是否同意存于SpUtils
 */
public class MemCacheUtils {
    private static final MemCacheUtils instance = new MemCacheUtils();
    /**
     * Held only in memory, so these are null after a process restart until set again.
     */
    private String token;
    private String corpId;
    private String enterpriseId;

    public static MemCacheUtils get() {
        return instance;
    }

    /**
     * 未同意隐私政策前为true(需要弹出政策对话框)
     */
    public boolean getPolicy() {
        // Defaults to true when nothing is stored yet, e.g. on first launch.
        return SpUtils.getBoolean("policy", true);
    }

    public void setPolicy(boolean isNeedShow) {
        SpUtils.putAny("policy", isNeedShow);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
