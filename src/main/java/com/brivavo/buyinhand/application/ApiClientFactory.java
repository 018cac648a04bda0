/*
 * Builds Retrofit services that share one static OkHttpClient, whose interceptor stamps every
 * outgoing request with device, time, format, platform, version and sign headers, plus userID when
 * someone is logged in. Hosts come from system properties read on each call, so a property set
 * before createService changes where later services point.
 */
package com.brivavo.buyinhand.application;

import com.brivavo.buyinhand.entity.HttpPostMessageHeaderEntity;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.util.DeviceInfo;
import com.brivavo.buyinhand.widget.MWApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit service. 所有请求带上与 ApiSender 相同的请求头.
 */
public class ApiClientFactory {

    /** 服务器地址的唯一设置: 系统属性 buyinhand.api.host 可以指向另一台服务器. */
    public static String getHost() {
        return System.getProperty("buyinhand.api.host", "http://api.shop.example");
    }

    public static String getBaseUrl() {
        // The trailing slash lets relative paths such as "Cart/getCart" resolve beneath the host;
        // Retrofit rejects a base URL without it.
        return getHost() + "/";
    }

    /** 图片服务器(头像, 背景图)地址的唯一设置: 系统属性 buyinhand.store.host. */
    public static String getStoreHost() {
        return System.getProperty("buyinhand.store.host", "http://api.store.example");
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Seconds since the epoch; the same string goes into the timeSp header and
                    // into the sign.
                    String timeSp = String.valueOf(System.currentTimeMillis() / 1000);
                    // Requests without a body sign with length 0.
                    long contentLength = request.body() == null ? 0 : request.body().contentLength();
                    // header() replaces any same-named header the service already set. The signed
                    // path is the URL's encoded path with its leading slash, e.g.
                    // "/Ads/getPageAds".
                    Request.Builder builder = request.newBuilder()
                            .header("openUDID", DeviceInfo.getDeviceTag())
                            .header("timeSp", timeSp)
                            .header("format", HttpPostMessageHeaderEntity.format)
                            .header("platform", "android")
                            .header("ver", CommonUtils.getVersionName())
                            .header("sign", CommonUtils.buildSign("/" + request.url().encodedPath().substring(1),
                                    contentLength, timeSp));
                    MWApplication application = MWApplication.getInstance();
                    // A userID set by the caller wins; before the application exists, or without a
                    // login, none is added.
                    if (request.header("userID") == null && application != null && application.hasLogin()) {
                        builder.header("userID", application.getLoginUserId());
                    }
                    return chain.proceed(builder.build());
                }
            }).build();

    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
