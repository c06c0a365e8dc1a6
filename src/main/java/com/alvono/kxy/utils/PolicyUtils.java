/*
 * Supplies the login page's agreement sentence, the character ranges of its two linked titles, and
 * the host and path of each linked page.
 */
package com.alvono.kxy.utils;

import com.Valvito.platform.notch.MethodUtils;

/**
 * 登录页底部的协议文字、两个链接的位置和地址
 */
public class PolicyUtils {
    private static final String POLICY = "《用户服务协议》";
    private static final String PRIVATE = "《隐私政策》";
    /** 协议在前,隐私政策在最后:隐私政策的链接一直到文字末尾 */
    private static final String LOGIN_TEXT = "我已阅读并同意" + POLICY + "和" + PRIVATE;
    private static final String POLICY_HOST = "https://www.policy-host.example";

    public static class Position {
        /**
         * start is inclusive and end exclusive, as indexOf plus length gives.
         */
        public int start;
        public int end;

        Position(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static String getLoginBtmPolicyText() {
        return LOGIN_TEXT;
    }

    public static Position getLoginPolicyPosition() {
        // Example: the prefix 我已阅读并同意 is 7 chars, so the agreement title starts at 7 and, being 8
        // chars long, ends at 15.
        int start = LOGIN_TEXT.indexOf(POLICY);
        return new Position(start, start + POLICY.length());
    }

    public static Position getLoginPrivatePosition() {
        // Example: after 和 at 15 the privacy title starts at 16 and ends at 22, the full length of
        // the text.
        int start = LOGIN_TEXT.indexOf(PRIVATE);
        return new Position(start, start + PRIVATE.length());
    }

    /**
     * Both pages share one host passed through MethodUtils.changeUrl; only their paths differ.
     */
    public static String getPolicyUrlHost() {
        return MethodUtils.changeUrl(POLICY_HOST);
    }

    public static String getPolicyUrlPath() {
        return "/agreement/user.html";
    }

    public static String getPrivateUrlHost() {
        return MethodUtils.changeUrl(POLICY_HOST);
    }

    public static String getPrivateUrlPath() {
        return "/agreement/privacy.html";
    }
}
