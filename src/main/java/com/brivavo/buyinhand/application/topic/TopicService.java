package com.brivavo.buyinhand.application.topic;

import com.brivavo.buyinhand.entity.SpreadResEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** TopicService */
public interface TopicService{

    /**
     * 获取专题详情api
     * @param parameters 参数
     */
    @FormUrlEncoded
    @POST("Topic/getInfo")
    Observable<SpreadResEntity> getInfo(@FieldMap Map<String, String> parameters);
}
