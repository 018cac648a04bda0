package com.brivavo.buyinhand.application.tencent;

import com.brivavo.buyinhand.entity.WXAccessTokenEntity;
import com.brivavo.buyinhand.entity.WXUserInfoEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/** 腾讯service */
public interface WXService{
    /**
     * 微信数据api
     */
    @GET("sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&grant_type=authorization_code")
    Observable<WXAccessTokenEntity> accessToken(@Query("code") String code);

    /**
     * 微信data
     */
    @GET("sns/userinfo")
    Observable<WXUserInfoEntity> userInfo(@Query("access_token") String accessToken, @Query("openid") String openid);

}
