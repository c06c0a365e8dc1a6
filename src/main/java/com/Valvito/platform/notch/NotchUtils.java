/*
 * Works out how far the title bar must sit below the top of the screen, in pixels.
 */
package com.Valvito.platform.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;

import com.blankj.utilcode.util.BarUtils;

/**
 * 刘海屏工具
 */
public class NotchUtils {
    /**
     * 标题栏顶部要让出的高度(px):状态栏高度与刘海安全区高度(Android 10+)中的较大者
     */
    public static int getNotchInfo(Activity activity) {
        int top = BarUtils.getStatusBarHeight();
        // The cutout is read only on Android 10 and later; older devices use the status bar height
        // alone. For example, a status bar of 72 and a cutout inset of 96 give 96.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
            // getCutout returns null when the display has no cutout, which leaves the status bar
            // height.
            if (cutout != null) {
                top = Math.max(top, cutout.getSafeInsetTop());
            }
        }
        return top;
    }
}
