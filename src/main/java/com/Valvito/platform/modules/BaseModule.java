/*
 * Base for modules exposed to JavaScript. PlatformManager injects the Activity and DWebView before
 * registering a module under getName. Subclasses answer calls through callBackResult or
 * callBackError, which wrap the value as JSON. release runs the subclass hook childRelease and
 * then clears the shared references.
 */
package com.Valvito.platform.modules;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.ErrorModel;
import com.Valvito.platform.model.ResultModel;
import com.Valvito.platform.router.IRouterListener;

/**
 * 模块基类
 */
public abstract class BaseModule {
    // 当前上下文
    protected Activity activity;
    // web主界面
    protected DWebView webView;
    // 路由回调
    protected IRouterListener listener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWebView(DWebView webView) {
        this.webView = webView;
    }

    public void setListener(IRouterListener listener) {
        this.listener = listener;
    }

    /**
     * 成功回调给JS
     */
    protected <T> void callBackResult(CompletionHandler completionHandler, T retValue) {
        // A null handler skips the reply. Otherwise retValue is wrapped in a ResultModel and its
        // JSON string is passed to complete.
        if (completionHandler != null) {
            completionHandler.complete(new ResultModel(retValue).toJson());
        }
    }

    /**
     * 失败回调给JS
     */
    protected void callBackError(CompletionHandler completionHandler, String message) {
        // Same reply path as callBackResult, but the message goes inside an ErrorModel built with
        // true as its first argument.
        if (completionHandler != null) {
            completionHandler.complete(new ErrorModel(true, message).toJson());
        }

    }

    /**
     * 模块名称（js注册时使用）
     */
    abstract public String getName();

    /**
     * 释放内存
     */
    public void release() {
        // childRelease runs before the fields are nulled, so subclasses can still reach activity,
        // webView and listener during cleanup.
        childRelease();
        activity = null;
        webView = null;
        listener = null;
    }

    /***
     * 子类可重写该方法，在父类中的release方法中调用，用于释放子类内部使用的资源，避免内存溢出
     */
    protected void childRelease() {

    }
}
