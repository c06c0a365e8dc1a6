/*
 * Builds a single input row: an EditText with an optional leading drawable, a right-hand image
 * that either clears the text or toggles password visibility, and a right-hand text button that
 * runs a verification-code countdown. The constructor binds the child views first and then applies
 * the XML attributes through the public setters, so every setter relies on the bound views. A text
 * watcher shows or hides the right image after each edit while isShowRight is set. The countdown
 * runs on MyHandler messages; each one calls updateCountDown, which queues the next step one
 * second later until the count reaches 1.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;

import java.lang.ref.WeakReference;

/**
 * @Description: 自定义输入控件  左边输入框  右边清空图片
 */
public class InputEditLayout extends LinearLayout {

    /**
     * Values for the inputType attribute and setContentInputType; any other value leaves the
     * EditText's input type unchanged.
     */
    public static final int TEXT = 1;        //文本类型
    public static final int NUMBER = 2;      //数字类型
    public static final int PASSWORD = 3;    //密码类型
    /**
     * A number keyboard limited by a key listener to the digits 0 to 9 and '-'.
     */
    public static final int NUMBER_DIGITS = 4;    //数字类型（包含数字）

    /**
     * 60秒倒计时
     */
    public static final int COUNT_DOWN_MAX = 60;
    /**
     * MyHandler ignores msg.what, so any message runs one countdown step; this constant only
     * labels the messages that are posted.
     */
    public static final int MSG_COUNT_DOWN = 1;
    /**
     * Milliseconds between countdown steps.
     */
    public static final int DELAY_TIME = 1000;


    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Only initAttrs assigns this field, and setContentInputType does not update it; the
     * right-image click reads it to choose between toggling password visibility and clearing the
     * text.
     */
    private int inputType;              //输入类型
    /**
     * When true, the watcher hides the right image on empty text and shows it otherwise; when
     * false, the image keeps whatever visibility it already has.
     */
    private boolean isShowRight;        //是否显示右边图片
    /**
     * True means the next tap on the right image reveals the password; each tap flips the value.
     */
    private boolean isPwdVisible = true;//用于控制密码是否显示

    private MyHandler myHandler;
    /**
     * Reset to COUNT_DOWN_MAX by startCountDown and decremented before each step is shown.
     */
    private int countDown = COUNT_DOWN_MAX;

    public InputEditLayout(Context context) {
        this(context, null);
    }

    public InputEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InputEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding must happen before initAttrs, because every setter that initAttrs calls touches
        // etContent or ivRight.
        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Defaults are text size 14, max length 11, type TEXT and right icon shown.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputEditLayout);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.InputEditLayout_leftDrawable);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.InputEditLayout_rightDrawable);
        String contentText = typedArray.getString(R.styleable.InputEditLayout_contentText);
        float contentSize = typedArray.getFloat(R.styleable.InputEditLayout_contentSize, 14);
        int textColor = typedArray.getColor(R.styleable.InputEditLayout_textColor, getResources().getColor(R.color.black_2d));
        inputType = typedArray.getInteger(R.styleable.InputEditLayout_inputType, TEXT);
        String contentHint = typedArray.getString(R.styleable.InputEditLayout_contentHint);
        int contentHintColor = typedArray.getColor(R.styleable.InputEditLayout_contentHintColor, getResources().getColor(R.color.gray_b1));
        int maxLength = typedArray.getInteger(R.styleable.InputEditLayout_maxLength, 11);
        // Read before setContentText below, because that text change fires the watcher, which must
        // see the configured flag.
        isShowRight = typedArray.getBoolean(R.styleable.InputEditLayout_isShowRight, true);

        setLeftPic(leftDrawable);
        setRightPic(rightDrawable);
        // The text is set before the length filter is installed, so TextView does not cut an
        // attribute text that is longer than maxLength.
        setContentText(contentText);
        setContentSize(contentSize);
        setContentMaxLength(maxLength);
        setContentTextColor(textColor);
        setContentHint(contentHint);
        setContentHintColor(contentHintColor);
        setContentInputType(inputType);

        typedArray.recycle();
    }

    private void initView() {
        // Inflates the layout into this view and binds etContent, ivRight and tvRight; nothing may
        // touch those fields before this runs.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.layout_account_edit, this));
        // A Handler built with no arguments uses the constructing thread's Looper, so every
        // countdown step runs on that thread.
        myHandler = new MyHandler(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText calls made by cleanContent and
                // setContentText.
                isShowRight();
            }
        });
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice depends on the inputType field read from XML, not on a type set later
                // through setContentInputType or the item-style methods.
                if (inputType == PASSWORD) {
                    contentTypeIsPwd();
                } else {
                    cleanContent();
                }
            }
        });
    }

    /**
     * 获取输入请求
     *
     * @return
     */
    public String getContent() {
        return etContent.getText().toString();
    }

    /**
     * 清空输入框
     */
    public void cleanContent() {
        // Setting empty text fires the watcher, which hides the right image when isShowRight is
        // true; the cursor then goes to index 0.
        etContent.setText("");
        etContent.setSelection(etContent.getText().toString().length());
    }

    /**
     * 设置编辑框的文本
     *
     * @param text
     */
    public void setContentText(String text) {
        // Null or empty text is ignored, so this method cannot clear the field; cleanContent does
        // that.
        if (!TextUtils.isEmpty(text)) {
            etContent.setText(text);
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * 设置内容字体大小
     *
     * @param size
     */
    public void setContentSize(float size) {
        etContent.setTextSize(size);
    }

    /**
     * 设置输入内容字体颜色
     *
     * @param color
     */
    public void setContentTextColor(int color) {
        etContent.setTextColor(color);
    }

    /**
     * 设置输入提示文本
     *
     * @param hint
     */
    public void setContentHint(String hint) {
        etContent.setHint(hint);
    }

    /**
     * 提示内容字体颜色
     *
     * @param color
     */
    public void setContentHintColor(int color) {
        etContent.setHintTextColor(color);
    }

    /**
     * 是否显示右边图标
     */
    public void isShowRight() {
        if (isShowRight) {
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                ivRight.setVisibility(INVISIBLE);
            } else {
                ivRight.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置右边图标
     *
     * @param resId
     */
    public void setRightPic(int resId) {
        // -1 counts as no resource; any other id is passed on as it is.
        if (resId != -1) {
            ivRight.setImageResource(resId);
        }
    }

    /**
     * 设置右边图片
     *
     * @param drawable
     */
    public void setRightPic(Drawable drawable) {
        if (drawable != null) {
            ivRight.setImageDrawable(drawable);
        }
    }

    /**
     * 设置最左边图片
     *
     * @param resId
     */
    public void setLeftPic(int resId) {
        if (resId != -1) {
            // Passing 0 for the other three slots removes any top, end or bottom drawable.
            etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * 设置最左边图片
     *
     * @param drawable
     */
    public void setLeftPic(Drawable drawable) {
        if (drawable != null) {
            // The null arguments clear the top, end and bottom drawables.
            etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 当输入类型为密码时,设置右边区域文本显示/隐藏控制事件
     */
    public void contentTypeIsPwd() {
        if (isPwdVisible) {
            // Starting from the default true, the first tap reveals the text with the visible icon
            // and the second tap hides it again.
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivRight.setImageResource(R.mipmap.ic_pwd_visible);
            isPwdVisible = false;
        } else {
            etContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            ivRight.setImageResource(R.mipmap.ic_pwd_invisible);
            isPwdVisible = true;
        }

        // Puts the cursor back at the end after the input type change.
        etContent.setSelection(etContent.getText().toString().length());
    }

    /**
     * 设置输入类型:文本/数字/密码
     *
     * @param type
     */
    public void setContentInputType(int type) {
        // Values not listed fall through the switch and leave the input type as it was.
        switch (type) {
            case TEXT:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case NUMBER:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PASSWORD:
                etContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case NUMBER_DIGITS:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Set after setInputType so that this digits-and-dash listener replaces the one
                // setInputType installs and stays in effect.
                etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                break;
        }
    }

    /**
     * 密码输入空格时,显示为空
     */
    private void setPasswordInputSpe() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    //返回空字符串
                    return "";
                }
                //返回原始字符串
                return null;
            }
        };
        etContent.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 设置输入内容的长度
     *
     * @param maxLength
     */
    public void setContentMaxLength(int maxLength) {
        // Replaces the whole filter array, so any filter installed earlier on etContent is
        // dropped.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置成密码输入框
     */
    public void setPwdItemStyle() {
        // Clearing first fires the watcher with the previous isShowRight value; the new flag set
        // below only takes effect on the next edit.
        cleanContent();
        isShowRight(true);
        // Password rows accept up to 20 characters.
        setContentMaxLength(20);
        // The inputType field is not changed, so a tap on the right image still follows the type
        // from XML.
        setContentInputType(InputEditLayout.PASSWORD);
        tvRight.setVisibility(GONE);
        etContent.setHint(getContext().getString(R.string.input_password_text));
        etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_pwd_gray, 0, 0, 0);
    }

    /**
     * 设置成验证码输入框，带验证码按钮
     */
    public void setVerifyCodeItemStyle() {
        cleanContent();
        // With the flag off, the watcher no longer changes the right image, which keeps the
        // visibility cleanContent just gave it.
        isShowRight(false);
        // Verification codes are numeric and at most 6 characters long.
        setContentMaxLength(6);
        setContentInputType(InputEditLayout.NUMBER);
        tvRight.setVisibility(VISIBLE);
        etContent.setHint(getContext().getString(R.string.input_verify_code_text));
        etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_verify_code_gray, 0, 0, 0);
    }

    /**
     * 是否显示右边图标
     *
     * @param isShowRight
     */
    public void isShowRight(boolean isShowRight) {
        this.isShowRight = isShowRight;
    }

    /**
     * 设置右边文字-点击事件
     *
     * @param onClickListener
     */
    public void setOnRightTextClickListener(OnClickListener onClickListener) {
        tvRight.setOnClickListener(onClickListener);
    }

    /**
     * 清空输入焦点
     */
    public void clearInputFocus() {
        etContent.clearFocus();
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Pending steps are removed first, so a restart leaves exactly one countdown chain queued.
        countDown = COUNT_DOWN_MAX;
        myHandler.removeCallbacksAndMessages(null);
        tvRight.setEnabled(false);
        // The first step is sent without delay and shows 59.
        myHandler.sendEmptyMessage(MSG_COUNT_DOWN);
    }

    /**
     * 控制右侧按钮状态
     *
     * @param enable true -- 可以点击
     */
    public void isRightTextEnable(boolean enable) {
        tvRight.setEnabled(enable);
    }

    /**
     * 停止倒计时
     */
    public void releaseCountDown() {
        // Only drops the pending steps; the button keeps its disabled state and its current text.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新倒计时
     */
    private void updateCountDown() {
        // Because of the pre-decrement, step k shows 60 - k: steps 1 to 58 show 59 down to 2, one
        // second apart, and step 59, about 58 seconds after the start, reaches 1, restores the
        // label, re-enables the button and queues nothing more.
        if (--countDown == 1) {
            tvRight.setText(getContext().getString(R.string.get_verification_code_text));
            tvRight.setEnabled(true);
        } else {
            // The number is followed by the seconds suffix string, and the next step is queued
            // DELAY_TIME later.
            tvRight.setText(countDown + getContext().getString(R.string.seconds_eng_text));
            myHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, DELAY_TIME);
        }
    }

    /**
     * Static with a weak reference, so queued delayed messages do not keep the layout reachable;
     * once the layout is collected, a message does nothing and the chain ends.
     */
    static class MyHandler extends Handler {
        WeakReference<InputEditLayout> reference;

        MyHandler(InputEditLayout layout) {
            this.reference = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            InputEditLayout inputEditLayout = reference.get();
            if (inputEditLayout != null) {
                inputEditLayout.updateCountDown();
            }
        }
    }
}
