package com.brivavo.buyinhand.application.favorites;

import com.brivavo.buyinhand.entity.AdmireEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** 收藏service */
public interface FavoritesService {

    /** attitude: 1 喜欢 */
    @FormUrlEncoded
    @POST("Favorites/getGoodsList")
    Observable<AdmireEntity> getGoodsList(@Field("attitude") int attitude, @Field("page") int page, @Field("size") int size);
}
