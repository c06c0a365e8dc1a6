/*
 * Builds a copy of a text in which the range from start to end is tinted with a color resource,
 * drawn without underline, and runs a listener when tapped. Callers chain the setters from build()
 * and then call createSpBuilderByCallback, which reads the fields at that moment. Text, color and
 * listener must therefore be set first.
 */
package com.alvono.kxy.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.alvono.kxy.listener.SpanTextClickListener;

/**
 * 给一段文字的[start, end)加上带颜色的点击事件
 */
public class SpannableStringUtils {
    private CharSequence text;
    private int colorRes;
    private int start;
    private int end;
    private SpanTextClickListener listener;

    public static SpannableStringUtils build() {
        return new SpannableStringUtils();
    }

    public SpannableStringUtils setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SpannableStringUtils setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public SpannableStringUtils setStart(int start) {
        this.start = start;
        return this;
    }

    public SpannableStringUtils setEnd(int end) {
        this.end = end;
        return this;
    }

    public SpannableStringUtils setListener(SpanTextClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 文字里已有的span(如先加的协议链接)都保留,再加这一段的点击span
     */
    public SpannableStringBuilder createSpBuilderByCallback() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The color is resolved once, here, and captured by the span, so a later setColor does not
        // recolor a text already built.
        final int color = Utils.getApp().getResources().getColor(colorRes);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is read at tap time, so a null listener fails only when the range
                // is tapped.
                listener.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
