/*
 * Callback a native method uses to answer a JavaScript call, either once or with interim progress
 * values.
 */
package com.Valvito.platform.dsbridge;

public interface CompletionHandler<T> {
    // 完成一次异步调用,不带进度
    void complete();
    // 完成一次异步调用,并返回一个json结果
    void complete(T retValue);
    // 完成一次异步调用,并异步添加上次异步调用的进度信息
    void setProgressData(T value);
}
