/*
 * No-argument callback; the listener itself must know which span it belongs to.
 */
package com.alvono.kxy.listener;

/**
 * 富文本中可点击文字的点击回调
 */
public interface SpanTextClickListener {
    void onClick();
}
