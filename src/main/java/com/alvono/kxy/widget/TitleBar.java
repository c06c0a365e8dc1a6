/*
 * Title bar that inflates layout_title_bar into itself and keeps its left text, title and right
 * image for later calls; callers set the title, hide or show the side items, switch to the
 * theme-colored style and listen for taps on the left text.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvono.kxy.R;

/**
 * 原生页面标题栏:左侧返回、标题、右侧图片
 */
public class TitleBar extends RelativeLayout {
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final ImageView ivRight;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_title_bar, this);
        tvLeft = findViewById(R.id.tv_bar_left);
        tvTitle = findViewById(R.id.tv_bar_title);
        ivRight = findViewById(R.id.iv_bar_right);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void isShowLeft(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden item frees its space in the bar.
        tvLeft.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void isShowRightPic(boolean isShow) {
        ivRight.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 主题色背景,白色文字
     */
    public void setBackgroundMainColor() {
        // Only the two texts change color; the right image keeps its own look.
        setBackgroundColor(getResources().getColor(R.color.main_color));
        tvLeft.setTextColor(Color.WHITE);
        tvTitle.setTextColor(Color.WHITE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }
}
