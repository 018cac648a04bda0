package com.brivavo.buyinhand.application.tool;

import com.brivavo.buyinhand.entity.AppUpdateEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** Tool模块service */
public interface ToolService{

    /**
     * 检查更新api
     * @param version 版本号
     */
    @FormUrlEncoded
    @POST("Tools/checkUpdate")
    Observable<AppUpdateEntity> checkUpdate(@Field("version") int version);
}
