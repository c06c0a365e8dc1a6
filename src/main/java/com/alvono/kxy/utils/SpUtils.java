/*
 * Reads and writes key-value settings in the app's private preferences file "kxy_sp". Each method
 * fetches the preferences through sp(), and putAny picks the typed setter from the value's runtime
 * class, storing any other value as text.
 */
package com.alvono.kxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * SharedPreferences 存取
 */
public class SpUtils {
    /**
     * Uses the application context held by the utility library, so callers need no Context of
     * their own.
     */
    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("kxy_sp", Context.MODE_PRIVATE);
    }

    /**
     * 不存在时返回null
     */
    public static String getString(String key) {
        return sp().getString(key, null);
    }

    /**
     * 按值的类型保存,其它类型存为字符串
     */
    public static void putAny(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type, including null, goes through String.valueOf: a null value is saved
            // as the text "null", and a Double 1.5 is saved as the string "1.5", not as a float.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
