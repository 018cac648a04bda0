/*
 * Declares the goods endpoints. Most methods post form fields; one submitComment overload instead
 * sends a multipart body built from a map of parts, and getHomeGoods lives under Recommend/ rather
 * than Goods/. Map-based methods turn each entry into a field or part, and list methods page with
 * page and size.
 */
package com.brivavo.buyinhand.application.goods;

import com.brivavo.buyinhand.entity.FootprintRespEntity;
import com.brivavo.buyinhand.entity.GetGoodsLaunchBannerResEntity;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.entity.GetProductCommentsResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductImageResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/** Goods模块service */
public interface GoodsService {

    /**
     * getProductInfo, getProductModels and getProductDetailImage each send goodsID alone.
     */
    @FormUrlEncoded
    @POST("Goods/getProductInfo")
    Observable<GoodsGetProductInfoResEntity> getProductInfo(@Field("goodsID") String goodsID);

    @FormUrlEncoded
    @POST("Goods/getProductModels")
    Observable<GoodsGetProductModelsResEntity> getProductModels(@Field("goodsID") String goodsID);

    /**
     * The method name differs from its path, Goods/getProductImage.
     */
    @FormUrlEncoded
    @POST("Goods/getProductImage")
    Observable<GoodsGetProductImageResEntity> getProductDetailImage(@Field("goodsID") String goodsID);

    /**
     * @param attitude "1" 喜欢, "0" 取消
     */
    @FormUrlEncoded
    @POST("Goods/submitAttitudeForProdcut")
    Observable<GetProductAttitueResEntity> submitAttitudeForProdcut(@Field("goodsID") String goodsID,
            @Field("attitude") String attitude);

    /** 首页商品(含轮播图, 导航, 文章, 促销) */
    @FormUrlEncoded
    @POST("Recommend/getHomeGoods")
    Observable<GoodsGetProductListResEntity> getHomeGoods(@Field("catID") String catID,
            @Field("page") int page, @Field("size") int size);

    /** options: catID, minPrice, maxPrice */
    @FormUrlEncoded
    @POST("Goods/getProductList")
    Observable<GoodsGetProductListResEntity> getProductList(@FieldMap Map<String, String> options,
            @Field("page") int page, @Field("size") int size);

    /** options: tag, minPrice, maxPrice */
    @FormUrlEncoded
    @POST("Goods/getRecommendTipsGoodsList")
    Observable<GoodsGetProductListResEntity> getRecommendTipsGoodsList(@FieldMap Map<String, String> options,
            @Field("page") int page, @Field("size") int size);

    /** 启动页广告, bannerID 为已缓存的广告id或空 */
    @FormUrlEncoded
    @POST("Goods/getAppLaunchBanner")
    Observable<GetGoodsLaunchBannerResEntity> getAppLaunchBanner(@Field("bannerID") String bannerID);

    /**
     * Same page and size paging as the list calls, scoped to one goodsID.
     */
    @FormUrlEncoded
    @POST("Goods/getProductComments")
    Observable<GetProductCommentsResEntity> getProductComments(@Field("goodsID") String goodsID,
            @Field("page") int page, @Field("size") int size);

    /**
     * Text-only overload; commentRank is sent as a float string, e.g. 5f as "5.0". It shares its
     * path with the multipart overload below, whose map keys become part names and whose values
     * are sent as given, so photos go in as RequestBody parts.
     */
    @FormUrlEncoded
    @POST("Goods/submitComment")
    Observable<NoOutputEntity> submitComment(@Field("goodsID") String goodsID,
            @Field("content") String content, @Field("commentRank") float commentRank);

    /** 订单商品评价: order_id, goodsID, content, commentRank, anonymous, photos[i] */
    @Multipart
    @POST("Goods/submitComment")
    Observable<NoOutputEntity> submitComment(@PartMap Map<String, RequestBody> parts);

    @FormUrlEncoded
    @POST("Goods/shareGoods")
    Observable<NoOutputEntity> shareGoods(@Field("goodsID") String goodsID);

    /**
     * No fields; with ApiClientFactory's client the only user data sent is the userID header,
     * added when someone is logged in.
     */
    @POST("Goods/getFootprint")
    Observable<FootprintRespEntity> getFootprint();

    /**
     * Also posts no fields, like getFootprint.
     */
    @POST("Goods/clearFootprint")
    Observable<NoOutputEntity> clearFootprint();
}
