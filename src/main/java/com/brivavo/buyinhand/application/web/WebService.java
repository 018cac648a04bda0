package com.brivavo.buyinhand.application.web;

import com.brivavo.buyinhand.entity.HotWordEntity;
import com.brivavo.buyinhand.entity.HtmlDataResEntity;
import com.brivavo.buyinhand.entity.IndexRegionResEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** Web模块service */
public interface WebService{

    /**
     * 获取网页内容api
     */
    @FormUrlEncoded
    @POST("Index/webView")
    Observable<HtmlDataResEntity> website(@Field("type") String type);

    /**
     * 获取热词api
     */
    @FormUrlEncoded
    @POST("Index/hotSearches")
    Observable<HotWordEntity> hotSearches(@Field("number") int number);

    /**
     * 获取国家和地区接口
     */
    @FormUrlEncoded
    @POST("Index/getRegion")
    Observable<IndexRegionResEntity> getRegion(@Field("type") String type);
}
