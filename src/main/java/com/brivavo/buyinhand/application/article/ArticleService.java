/*
 * Declares the article endpoints as Retrofit methods; list and comment calls page with page and
 * size fields, the rest post only an articleID or nothing, and each returns an Observable that
 * sends the request when subscribed.
 */
package com.brivavo.buyinhand.application.article;

import com.brivavo.buyinhand.entity.ArticleGetDataResEntity;
import com.brivavo.buyinhand.entity.ArticleGetListResEntity;
import com.brivavo.buyinhand.entity.ArticleNavigatorResponse;
import com.brivavo.buyinhand.entity.GetProductCommentsResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** Article模块service */
public interface ArticleService {

    /**
     * No fields at all: a POST without a form body, so the signing interceptor counts length 0.
     */
    @POST("Article/getNavigator")
    Observable<ArticleNavigatorResponse> getNavigator();

    /** options: catID ("0" 为全部) 或 tagId */
    @FormUrlEncoded
    @POST("Article/getSpecialTopicList")
    Observable<ArticleGetListResEntity> getSpecialTopicList(@FieldMap Map<String, String> options,
            @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("Article/getShareContent")
    Observable<ArticleGetDataResEntity> getShareContent(@Field("articleID") String articleID);

    /**
     * Sends only the articleID; the reply type is the same as for shareArticle and submitComment.
     */
    @FormUrlEncoded
    @POST("Article/setAttitudeForSpecialTopic")
    Observable<NoOutputEntity> setAttitudeForSpecialTopic(@Field("articleID") String articleID);

    @FormUrlEncoded
    @POST("Article/shareArticle")
    Observable<NoOutputEntity> shareArticle(@Field("articleID") String articleID);

    /**
     * Same page and size paging as the topic list, scoped to one articleID.
     */
    @FormUrlEncoded
    @POST("Article/getArticleComments")
    Observable<GetProductCommentsResEntity> getArticleComments(@Field("articleID") String articleID,
            @Field("page") int page, @Field("size") int size);

    /**
     * commentRank travels as its string form: 4.5f becomes "4.5", 5f becomes "5.0".
     */
    @FormUrlEncoded
    @POST("Article/submitComment")
    Observable<NoOutputEntity> submitComment(@Field("articleID") String articleID,
            @Field("content") String content, @Field("commentRank") float commentRank);
}
