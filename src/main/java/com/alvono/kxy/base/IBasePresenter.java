/*
 * Minimal presenter contract with a single call to detach its view.
 */
package com.alvono.kxy.base;

/**
 * Presenter基类接口
 */
public interface IBasePresenter {
    void detachView();
}
