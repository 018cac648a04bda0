package com.brivavo.buyinhand.application.navigator;

import com.brivavo.buyinhand.entity.GetAppNavigatorResEntity;

import retrofit2.http.POST;

import rx.Observable;

/** 底部导航service */
public interface NavigatorService{

    /**
     * 获取底部导航api
     */
    @POST("Navigator/getAppNavigator")
    Observable<GetAppNavigatorResEntity> getAppNavigator();
}
