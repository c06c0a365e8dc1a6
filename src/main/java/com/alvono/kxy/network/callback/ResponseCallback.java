/*
 * Retrofit callback that turns a raw body into ResponseBean<T> with the shared Gson and routes it
 * to one of three abstract outcomes. HTTP errors and non-success codes go to onError. Transport
 * failures, unreadable bodies and null parses go to onFail.
 */
package com.alvono.kxy.network.callback;

import com.alvono.kxy.network.gson.GsonConfig;
import com.alvono.kxy.network.response.ResponseBean;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把回复解析成 ResponseBean&lt;T&gt;:code 为成功时 onSuccess,否则 onError(msg, code);
 * 请求失败(网络、解析)时 onFail。回调在主线程。
 */
public abstract class ResponseCallback<T> implements Callback<ResponseBody> {
    private final Type type;

    /**
     * clazz 的父类带泛型参数时(如 EnterpriseActivity extends BaseListActivity&lt;EnterpriseBean, ...&gt;)
     * T 为第一个类型参数,否则 T 就是 clazz
     */
    public ResponseCallback(Class<?> clazz) {
        // Example: for UpLogModel, String.class's superclass is Object, which is not
        // parameterized, so T resolves to String.
        Type superType = clazz.getGenericSuperclass();
        type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : clazz;
    }

    public abstract void onSuccess(ResponseBean<T> bean, String msg);

    public abstract void onFail(Throwable e);

    public abstract void onError(String msg, int code);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // For a non-2xx status, the HTTP message and status code stand in for the server's msg and
        // code.
        if (!response.isSuccessful()) {
            onError(response.message(), response.code());
            return;
        }
        ResponseBean<T> bean;
        try {
            // Building the parameterized type at runtime lets Gson fill data with T despite
            // erasure.
            bean = GsonConfig.get().getGson().fromJson(response.body().string(),
                    TypeToken.getParameterized(ResponseBean.class, type).getType());
            // Gson returns null for an empty body; that case goes to onFail like any other parse
            // error.
            if (bean == null) {
                throw new JsonParseException("empty reply");
            }
        } catch (Exception e) {
            onFail(e);
            return;
        }
        if (bean.code == ResponseBean.SUCCESS) {
            onSuccess(bean, bean.msg);
        } else {
            onError(bean.msg, bean.code);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onFail(t);
    }
}
