/*
 * Dialog showing only a spinning ProgressBar; outside taps do not close it, but the back key still
 * does.
 */
package com.alvono.kxy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中弹窗(转圈)
 */
public class AppProgressDialog extends Dialog {
    public AppProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
