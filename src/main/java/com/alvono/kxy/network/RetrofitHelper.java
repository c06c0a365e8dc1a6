/*
 * Lazy singleton wrapping one Retrofit service with two untyped endpoints. Each call builds an
 * absolute URL from BASE_URL and the path, so the @Url value decides where the request goes.
 * Responses come back as raw bodies, which ResponseCallback parses.
 */
package com.alvono.kxy.network;

import android.os.Handler;
import android.os.Looper;

import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.gson.GsonConfig;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求:url 为 UrlPath 中的接口路径,拼在 UrlPath.BASE_URL 之后;GET 参数走 query,
 * POST 参数序列化为 JSON。回调投递到主线程。
 */
public class RetrofitHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RetrofitHelper instance;
    private final ApiService service;

    private RetrofitHelper() {
        service = new Retrofit.Builder()
                .baseUrl(UrlPath.BASE_URL)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized RetrofitHelper get() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public void doGet(String url, Map<String, String> params, ResponseCallback<?> callback) {
        // Example: url v2/address with params {code: 1} requests BASE_URL plus v2/address?code=1.
        service.get(UrlPath.BASE_URL + url, params).enqueue(callback);
    }

    public void doPost(String url, Object params, ResponseCallback<?> callback) {
        // Params of any type go through the shared Gson, so a map {log: x} becomes the body
        // {"log":"x"}.
        String json = GsonConfig.get().getGson().toJson(params);
        service.post(UrlPath.BASE_URL + url, RequestBody.create(JSON, json)).enqueue(callback);
    }

    interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }
}
