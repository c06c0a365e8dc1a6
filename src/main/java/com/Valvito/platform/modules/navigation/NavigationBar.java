/*
 * Title bar view that inflates its layout into itself and keeps the left and title text views for
 * callers. setNotchInfo moves the content down by setting the top padding.
 */
package com.Valvito.platform.modules.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvono.kxy.R;

/**
 * web页面的标题栏:左侧返回、标题
 */
public class NavigationBar extends RelativeLayout {
    private final TextView tvLeft;
    private final TextView tvTitle;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views, which lets the
        // findViewById calls below find them.
        View.inflate(context, R.layout.layout_navigation_bar, this);
        tvLeft = findViewById(R.id.tv_nav_left);
        tvTitle = findViewById(R.id.tv_nav_title);
    }

    public View getLeftView() {
        return tvLeft;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 顶部留出刘海/状态栏的高度(px, 见 NotchUtils.getNotchInfo)
     */
    public void setNotchInfo(int topInset) {
        // Only the top padding is set, so a second call replaces the first rather than adding to
        // it: 80 and then 96 leaves 96.
        setPadding(getPaddingLeft(), topInset, getPaddingRight(), getPaddingBottom());
    }
}
