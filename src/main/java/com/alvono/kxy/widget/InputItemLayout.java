/*
 * Builds a labeled input row: a left TextView and an EditText whose hint, input type and maximum
 * length come from XML attributes or from the public setters. The constructor binds both views,
 * and initAttrs then applies the attributes through those same setters. getContent returns the
 * text trimmed.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;

/**
 * @Description: 完全自定义输入内容控件  包含左侧文本  右侧输入框
 */
public class InputItemLayout extends LinearLayout {

    /**
     * Any other value passed to setContentInputType leaves the input type unchanged.
     */
    public static final int TEXT = 1;        //文本类型
    public static final int NUMBER = 2;      //数字类型
    public static final int PASSWORD = 3;    //密码类型

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.et_content)
    EditText etContent;

    public InputItemLayout(Context context) {
        this(context, null);
    }

    public InputItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InputItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding comes first, because initAttrs writes to tvLeft and etContent.
        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // A maxLength of -1 means the attribute is absent, and then no length filter is set.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputItemLayout);
        String leftText = typedArray.getString(R.styleable.InputItemLayout_leftText);
        String hint = typedArray.getString(R.styleable.InputItemLayout_hint);
        int maxLength = typedArray.getInteger(R.styleable.InputItemLayout_maxLength, -1);
        int inputType = typedArray.getInteger(R.styleable.InputItemLayout_inputType, TEXT);

        setHint(hint);
        setLeftText(leftText);
        setContentInputType(inputType);
        // With maxLength 8, an 8-character filter is installed; without the attribute, the
        // EditText keeps whatever filters it already had.
        if (maxLength != -1) {
            setContentMaxLength(maxLength);
        }
        typedArray.recycle();
    }

    private void initView() {
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.layout_input_item, this));
    }

    /**
     * 设置输入框类型：文本/数字/密码
     *
     * @param type
     */
    public void setContentInputType(int type) {
        switch (type) {
            case TEXT:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMBER:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PASSWORD:
                etContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    /**
     * 设置左边文本内容
     *
     * @param leftText
     */
    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    /**
     * 设置输入框内容
     *
     * @param content
     */
    public void setContent(String content) {
        etContent.setText(content);
        // Places the cursor after the new text; for "abc" the cursor goes to index 3.
        etContent.setSelection(etContent.getText().toString().length());
    }

    /**
     * 获取输入框内容
     *
     * @return
     */
    public String getContent() {
        // Leading and trailing whitespace is removed, so input made only of spaces reads as empty.
        return etContent.getText().toString().trim();
    }

    /**
     * 设置输入提示文本
     *
     * @param hint
     */
    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    /**
     * 设置输入框输入的最多字数
     *
     * @param maxLength
     */
    public void setContentMaxLength(int maxLength) {
        // Replaces the filter array, dropping any earlier filter.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

}
