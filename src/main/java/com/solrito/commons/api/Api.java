/*
 * Builds and caches the Retrofit implementation of ApiService, one instance for each host type.
 * Each instance has an OkHttp client with 15-second connect, read and write timeouts, Gson parsing
 * and RxJava 2 Observables. An interceptor reads the saved login token for every request and adds
 * it as a header when it is present.
 */
package com.solrito.commons.api;

import android.content.Context;
import android.text.TextUtils;

import com.solrito.commons.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 入口：Api.getDefault(HostType.TYPE_JAVA) 返回后台接口。地址取自 ApiConstants.BASE_URL，
 * 已登录时每个请求带上登录 token（app_share 的 inhon2token）。
 */
public class Api {

    /** 请求头中的登录 token */
    public static final String HEADER_TOKEN = "token";

    /**
     * The map is only touched inside the synchronized getDefault, which keeps concurrent first
     * calls from building two services for one key.
     */
    private static final Map<Integer, ApiService> services = new HashMap<>();

    public static synchronized ApiService getDefault(int hostType) {
        ApiService service = services.get(hostType);
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // The token is read for each request, so logging in or out takes effect
                        // without rebuilding the cached service.
                        Request.Builder builder = chain.request().newBuilder();
                        String token = getToken();
                        // A missing or empty token sends the request without the header.
                        if (!TextUtils.isEmpty(token)) {
                            builder.header(HEADER_TOKEN, token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            // Retrofit requires a base URL ending in "/", and ApiConstants.BASE_URL adds one when
            // it is missing.
            service = new Retrofit.Builder()
                    .baseUrl(getHost(hostType))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            services.put(hostType, service);
        }
        return service;
    }

    /** 只有一种主机（HostType.TYPE_JAVA） */
    public static String getHost(int hostType) {
        // The host type is ignored. Different host types still get separate cached services, but
        // all of them use the same URL.
        return ApiConstants.BASE_URL;
    }

    private static String getToken() {
        Context context = BaseApplication.getAppContext();
        // Before the application context exists, requests go out without a token.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("app_share", Context.MODE_PRIVATE).getString("inhon2token", "");
    }
}
