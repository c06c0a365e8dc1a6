/*
 * Row with a left label and an edit box: it inflates layout_input_item into itself, then applies
 * the leftText, hint and inputType XML attributes through the same setters callers use later. The
 * type codes come from InputEditLayout.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;

/**
 * @Description: 左侧文本 + 输入框的一行
 */
public class TextInputLayout extends LinearLayout {

    // 同 InputEditLayout：1 文本，3 密码，4 数字(含 '-')
    public static final int TEXT = InputEditLayout.TEXT;
    /**
     * Private, so outside code selects the password style through the XML attribute or
     * InputEditLayout's own constant.
     */
    private static final int PASSWORD = InputEditLayout.PASSWORD;
    public static final int NUMBER_DIGITS = InputEditLayout.NUMBER_DIGITS;

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.et_content)
    EditText etContent;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, View.inflate(context, R.layout.layout_input_item, this));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout);
        setLeftText(typedArray.getString(R.styleable.TextInputLayout_leftText));
        setHintText(typedArray.getString(R.styleable.TextInputLayout_hint));
        // Without an inputType attribute the row gets a plain text box.
        setContentInputType(typedArray.getInteger(R.styleable.TextInputLayout_inputType, TEXT));
        typedArray.recycle();
    }

    /**
     * 设置输入框类型，其他值不改变当前类型
     */
    public void setContentInputType(int type) {
        switch (type) {
            case TEXT:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PASSWORD:
                etContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            // Accepted characters become the ten digits and '-', e.g. '-12' can be typed but '1.5'
            // cannot.
            case NUMBER_DIGITS:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                // After setInputType, which installs its own key listener.
                etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                break;
        }
    }

    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    public void setHintText(String hint) {
        etContent.setHint(hint);
    }

    /**
     * 获取输入内容（去掉首尾空格）
     */
    public String getCenterText() {
        // A box holding '  ab ' reads back as 'ab', and one holding only spaces reads back as an
        // empty string.
        return etContent.getText().toString().trim();
    }
}
