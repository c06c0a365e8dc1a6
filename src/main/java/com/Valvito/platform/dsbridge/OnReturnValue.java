/*
 * Callback that receives a value returned by front-end JavaScript code.
 */
package com.Valvito.platform.dsbridge;

/**
 * 接收前端方法的返回值
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
