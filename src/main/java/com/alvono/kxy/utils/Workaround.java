/*
 * Keeps a full-screen activity's content above the soft keyboard. It listens to every global
 * layout of the content view's first child and resizes that child. assistActivity must be called
 * after the content view is set, because it reads child 0.
 */
package com.alvono.kxy.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全屏(隐藏状态栏)时 adjustResize 不生效:软键盘弹出时把内容高度缩到键盘上方,收起时恢复
 */
public class Workaround {
    public static void assistActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> resize(content, child));
    }

    private static void resize(View content, View child) {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        // Example: with a root 2000 px high and a visible bottom of 1200, the gap is 800, which is
        // more than 500, so the child's height becomes 1200 minus the content's top. A visible
        // bottom of 2000 gives a gap of 0, so the height goes back to MATCH_PARENT.
        int rootHeight = content.getRootView().getHeight();
        // 可见区底部离屏幕底部超过1/4屏高即认为键盘弹出
        int height = rootHeight - visible.bottom > rootHeight / 4
                ? visible.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // requestLayout causes another global layout. Changing the height only when it differs
        // keeps that callback from looping.
        if (params.height != height) {
            params.height = height;
            child.requestLayout();
        }
    }
}
