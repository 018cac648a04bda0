package com.brivavo.buyinhand.application.bonus;

import com.brivavo.buyinhand.entity.NoOutputEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** 红包service */
public interface BonusService {

    /** key: shareAPP, shareActivity */
    @FormUrlEncoded
    @POST("Bonus/getBonusByKey")
    Observable<NoOutputEntity> getBonusByKey(@Field("key") String key);
}
