/*
 * Two-outcome callback: a result string on success, or a Throwable otherwise.
 */
package com.alvono.kxy.network.callback;

/**
 * 只关心成功标识的回调
 */
public interface StringResultCallback {
    void onSuccess(String tag);

    void onError(Throwable throwable);
}
