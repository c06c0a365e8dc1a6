/*
 * Gives pages two bridge methods, showStatusBar and hideStatusBar. Each posts a status bar
 * visibility message on EventBus and then resolves the page's call with null. The module is a
 * lazily created singleton.
 */
package com.Valvito.platform.modules.device;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备前端模块
 */
public class DeviceModule extends BaseModule {
    /**
     * 状态栏显隐消息, obj 为 "true"/"false"
     */
    public static final String MESSAGE_TYPE_STATUS_BAR_VISIBILITY = "MESSAGE_TYPE_STATUS_BAR_VISIBILITY";

    private static DeviceModule singleton;

    private DeviceModule() {
    }

    public static DeviceModule getInstance() {
        if (singleton == null) {
            singleton = new DeviceModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "device";
    }

    @JavascriptInterface
    public void showStatusBar(Object data, CompletionHandler completionHandler) {
        // The value is the text "true", not a Boolean, so subscribers must compare strings.
        EventBus.getDefault().post(new MessageModel<>(MESSAGE_TYPE_STATUS_BAR_VISIBILITY, "true"));
        // Completes right after posting, without waiting for any result from subscribers.
        completionHandler.complete();
    }

    @JavascriptInterface
    public void hideStatusBar(Object data, CompletionHandler completionHandler) {
        EventBus.getDefault().post(new MessageModel<>(MESSAGE_TYPE_STATUS_BAR_VISIBILITY, "false"));
        completionHandler.complete();
    }
}
