/*
 * Reads the default locale's language and builds a lang query string from it, e.g. ?lang=en for
 * English.
 */
package com.alvono.kxy.utils;

import java.util.Locale;

/**
 * 系统语言
 */
public class LocalUtils {
    /**
     * 当前系统语言,如 "zh"、"en"
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 加在页面url后的语言参数,如 "?lang=zh"
     */
    public static String genericLanguageParams() {
        return "?lang=" + getSystemLanguage();
    }
}
