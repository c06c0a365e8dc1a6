/*
 * Checks a password against one fixed pattern.
 */
package com.alvono.kxy.utils;

import java.util.regex.Pattern;

public class VerifyUtils {

    /**
     * The two lookaheads require at least one letter and one digit. For example, "abc123" matches,
     * while "abcdef" (no digit) and "abc12" (five characters) do not.
     */
    private static final Pattern PWD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");

    /**
     * 密码规则：6-20位，只含字母和数字，且两者都有
     */
    public static boolean pwdReg(String pwd) {
        return PWD.matcher(pwd).matches();
    }
}
