/*
 * Shows the title and description of an UpdateBean; setUpdateInfo has to run before show or any
 * button tap, since both click handlers and resetContent read the stored bean.
 */
package com.alvono.kxy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alvono.kxy.R;
import com.alvono.kxy.application.MyApplication;
import com.alvono.kxy.bean.UpdateBean;

/**
 * 新版本提示框。"立即更新"打开下载地址（对话框保留，回到应用时 MainActivity.onResume 刷新内容），
 * "忽略此版本"记下 upgrade_version，同一版本不再提示。
 */
public class AppUpdateDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private UpdateBean updateBean;

    public AppUpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_app_update);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.downloadUrl));
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved as a string in the app cache, e.g. versionCode 12 becomes "12", and then
                // the dialog closes.
                MyApplication.get().getACache().put("upgrade_version", String.valueOf(updateBean.versionCode));
                dismiss();
            }
        });
    }

    public void setUpdateInfo(UpdateBean updateBean) {
        this.updateBean = updateBean;
        // Refreshes the texts at once, also while the dialog is already showing.
        resetContent();
    }

    /**
     * 按保存的版本信息重新显示内容
     */
    public void resetContent() {
        // upd_new_version_text is a format string taking newVersion as its one argument.
        tvTitle.setText(getContext().getString(R.string.upd_new_version_text, updateBean.newVersion));
        tvContent.setText(updateBean.description);
    }
}
