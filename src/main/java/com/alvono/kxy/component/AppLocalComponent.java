/*
 * Stores a back-confirmation text that the web page sets through the router. The hosting screen
 * can ask whether a back press needs confirming and can show the dialog. Confirming clears the
 * text and moves the web view back. setUpView must run before a confirm click, and detach drops
 * the activity and web view.
 */
package com.alvono.kxy.component;

import android.app.Activity;
import android.text.TextUtils;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.router.IRouterListener;
import com.alvono.kxy.widget.dialog.AppNotifyDialog;

/**
 * 处理AppLocalModule路由来的请求:页面要求返回前确认
 */
public class AppLocalComponent implements IRouterListener {
    private Activity activity;
    private DWebView webView;
    /**
     * 页面设置的确认提示,为空表示返回不需确认
     */
    private String confirmText;
    private AppNotifyDialog confirmDialog;

    public AppLocalComponent(Activity activity) {
        this.activity = activity;
    }

    public void setUpView(DWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onRoute(String method, Object data, CompletionHandler handler) {
        if ("setBackConfirm".equals(method)) {
            // A null payload clears the text. Any other payload is stored via toString, so an
            // empty string also means no confirmation.
            confirmText = data == null ? null : data.toString();
        }
        // The handler is completed for every method, known or not, so every call from the page
        // gets a reply.
        handler.complete();
    }

    public boolean needConfirmDialog() {
        return !TextUtils.isEmpty(confirmText);
    }

    /**
     * 确定则页面后退,要求确认的页面已离开,提示随之清除;取消则留在本页
     */
    public void showConfirmDialog() {
        // The dialog and its listener are created once and reused; only the content text is
        // refreshed on each show.
        if (confirmDialog == null) {
            confirmDialog = new AppNotifyDialog(activity);
            confirmDialog.setOnConfirmClickListener(v -> {
                confirmDialog.dismiss();
                confirmText = null;
                webView.goBack(activity, false);
            });
        }
        confirmDialog.setContentStyle(confirmText, true);
        confirmDialog.show();
    }

    public void detach() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        activity = null;
        webView = null;
    }
}
