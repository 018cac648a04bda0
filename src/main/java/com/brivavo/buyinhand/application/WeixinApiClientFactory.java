/*
 * Builds Retrofit services for the WeChat API with a Gson converter and an RxJava adapter but none
 * of the app's request headers.
 */
package com.brivavo.buyinhand.application;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 微信开放平台接口的 Retrofit service.
 */
public class WeixinApiClientFactory {

    /** 微信接口地址的唯一设置: 系统属性 buyinhand.wechat.api 可以指向另一台服务器. */
    public static String getBaseUrl() {
        return System.getProperty("buyinhand.wechat.api", "https://api.weixin.qq.com/");
    }

    /**
     * No client is set, so each service gets Retrofit's own default OkHttpClient; a base URL given
     * by the property must end with '/'.
     */
    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
