/*
 * Exposes two bridge methods. checkAppUpdate sends a local update-check message, and resetPassword
 * starts the password reset screen from the module's activity; both resolve the page's call at
 * once. The module is a lazily created singleton.
 */
package com.Valvito.platform.modules.util;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.view.activity.ResetPwdActivity;

/**
 * 工具前端模块
 */
public class UtilModule extends BaseModule {
    private static UtilModule singleton;

    private UtilModule() {
    }

    public static UtilModule getInstance() {
        if (singleton == null) {
            singleton = new UtilModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "util";
    }

    /**
     * 检查新版本(MainActivity 收到本地消息后检查)
     */
    @JavascriptInterface
    public void checkAppUpdate(Object data, CompletionHandler completionHandler) {
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg("com.alvono.notification.action.CHECK_APP_UPDATE"));
        // Resolves with null before any check result exists, so the page learns only that the
        // request was sent.
        completionHandler.complete();
    }

    /**
     * 打开重置密码页;重置成功后回到登录页
     */
    @JavascriptInterface
    public void resetPassword(Object data, CompletionHandler completionHandler) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        intent.setAction("web_reset");
        activity.startActivity(intent);
        // Resolves as soon as the screen is started, not when the reset finishes.
        completionHandler.complete();
    }
}
