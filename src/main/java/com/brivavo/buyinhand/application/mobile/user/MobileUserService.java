package com.brivavo.buyinhand.application.mobile.user;

import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** 手机用户service */
public interface MobileUserService {

    /**
     * 用户登录api
     * @param parameters 参数
     */
    @FormUrlEncoded
    @POST("Mobileuser/dynamicPasswordLogin")
    Observable<UserLoginResRootEntity> dynamicPasswordLogin(@FieldMap Map<String, String> parameters);

    /**
     * 获取验证码api
     * @param parameters 参数
     */
    @FormUrlEncoded
    @POST("Mobileuser/sendDynamicHashCode")
    Observable<NoOutputEntity> sendDynamicHashCode(@FieldMap Map<String, String> parameters);
}
