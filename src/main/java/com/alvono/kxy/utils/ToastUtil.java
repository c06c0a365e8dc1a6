/*
 * Shows a short toast with the given message through the utility library.
 */
package com.alvono.kxy.utils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 吐司
 */
public class ToastUtil {
    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
