/*
 * Callbacks a view offers to presenters for loading states, completion and error messages.
 */
package com.alvono.kxy.base;

/**
 * 视图基类接口:加载与错误提示
 */
public interface IBaseView {
    void onStartLoad();

    void onStartLoadNoAnim();

    void onStartLoadProgress();

    void onComplete();

    void onErrorMsg(String errorMessage, int type);

    void onErrorMsg(String errorMessage);
}
