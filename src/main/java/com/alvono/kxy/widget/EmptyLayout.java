/*
 * A vertical, centered LinearLayout that inflates layout_empty into itself and can be created from
 * code or from XML.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvono.kxy.R;

/**
 * 空数据布局:图片 + "暂无数据"
 */
public class EmptyLayout extends LinearLayout {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as root attaches the layout's contents as its children.
        View.inflate(context, R.layout.layout_empty, this);
    }
}
