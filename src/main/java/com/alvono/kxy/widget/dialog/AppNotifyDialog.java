/*
 * Prompt dialog with a message, a confirm button and an optional cancel button; setContentStyle
 * sets the message and shows or hides cancel.
 */
package com.alvono.kxy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvono.kxy.R;

/**
 * 通用提示弹窗:提示文字 + 确定(可带取消)
 */
public class AppNotifyDialog extends Dialog {
    private TextView tvContent;
    private TextView tvCancel;
    private OnConfirmClickListener onConfirmClickListener;

    public AppNotifyDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_app_notify);
        tvContent = findViewById(R.id.tv_notify_content);
        tvCancel = findViewById(R.id.tv_notify_cancel);
        // Cancel only closes the dialog; the confirm listener never hears of it.
        tvCancel.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_notify_confirm).setOnClickListener(v -> {
            // With a listener set, confirm does not close the dialog; the listener gets the
            // clicked view and decides. Without one, confirm just closes it.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick(v);
            } else {
                dismiss();
            }
        });
    }

    /**
     * @param showCancel 是否显示取消按钮
     */
    public void setContentStyle(String text, boolean showCancel) {
        tvContent.setText(text);
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View v);
    }
}
