/*
 * Sends a log text to the app log endpoint and maps the three outcomes of ResponseCallback onto
 * the two of StringResultCallback.
 */
package com.alvono.kxy.model;

import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.network.RetrofitHelper;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.callback.StringResultCallback;
import com.alvono.kxy.network.response.ResponseBean;

import java.io.IOException;
import java.util.HashMap;

/**
 * 上传残留日志
 */
public class UpLogModel {

    /**
     * 成功回调服务端给出的日志编号;服务端拒绝或请求失败都走 onError
     */
    public void getUpLog(String log, StringResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("log", log);
        // Passing String.class makes ResponseCallback parse data as a String, because String's
        // superclass Object is not generic.
        RetrofitHelper.get().doPost(UrlPath.APP_LOG, params, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(ResponseBean<String> bean, String msg) {
                callback.onSuccess(bean.data);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onError(String msg, int code) {
                // Server rejections become an IOException carrying the server message, and the
                // code is dropped.
                callback.onError(new IOException(msg));
            }
        });
    }
}
