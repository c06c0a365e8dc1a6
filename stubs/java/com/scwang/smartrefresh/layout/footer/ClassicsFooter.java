package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.0's ClassicsFooter: a "加载更多" text that SmartRefreshLayout
 * keeps below its content and shows while the content is pulled up or loading more.
 */
public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        if (TextUtils.isEmpty(getText())) {
            setText("加载更多");
        }
    }
}
