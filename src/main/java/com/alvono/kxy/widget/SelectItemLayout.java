/*
 * Row widget that inflates layout_select_item into itself, labels the left text from the leftText
 * XML attribute and keeps the picked value in the right text; clicks anywhere on the row go to one
 * listener.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;

/**
 * @Description: 左侧文本 + 选中内容 + 箭头的一行，点击整行打开选择器
 */
public class SelectItemLayout extends LinearLayout {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public SelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children to the row, so binding has to follow
        // it.
        ButterKnife.bind(this, View.inflate(context, R.layout.layout_select_item, this));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectItemLayout);
        tvLeft.setText(typedArray.getString(R.styleable.SelectItemLayout_leftText));
        typedArray.recycle();
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 选中的内容，未选择时为空串（提示文字不算）
     */
    public String getContent() {
        return tvContent.getText().toString();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        // Set on the row itself, so taps on children that do not handle clicks reach it.
        setOnClickListener(listener);
    }
}
