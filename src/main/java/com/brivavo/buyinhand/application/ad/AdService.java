/*
 * Retrofit declarations: each method posts its form fields to a path under the base URL and
 * returns an Observable.
 */
package com.brivavo.buyinhand.application.ad;

import com.brivavo.buyinhand.entity.AdsResEntity;
import com.brivavo.buyinhand.entity.AppShareEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** 广告service */
public interface AdService {

    /** page: home, article, leftSide */
    @FormUrlEncoded
    @POST("Ads/getPageAds")
    Observable<AdsResEntity> getPageAds(@Field("page") String page);

    /**
     * Here page is an int sent with size, unlike the page name string of getPageAds.
     */
    @FormUrlEncoded
    @POST("Ads/getRecommendApp")
    Observable<AppShareEntity> getRecommendApp(@Field("page") int page, @Field("size") int size);
}
