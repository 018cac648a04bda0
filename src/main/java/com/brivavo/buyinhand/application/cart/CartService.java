/*
 * Declares the cart and checkout endpoints. Two methods post to Cart/addProductToCart: the second
 * adds oneStep and reads a different reply. alterProductFromCart sends a body the caller builds,
 * so its encoding is the caller's choice; the map-based calls turn each entry into a form field,
 * and a null key or value makes Retrofit throw.
 */
package com.brivavo.buyinhand.application.cart;

import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.entity.CartSubmitOrderResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OneStepBuyResp;
import com.brivavo.buyinhand.entity.OrderMoneyInfoResEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/** Cart模块service */
public interface CartService {

    @POST("Cart/getCart")
    Observable<CartGetCartResEntity> getCart();

    /**
     * @param goods {"goods_id":"12","spec":[..],"number":"1","quick":"1","parent":"0"}
     */
    @FormUrlEncoded
    @POST("Cart/addProductToCart")
    Observable<NoOutputEntity> addProductToCart(@Field("goods") String goods);

    /** 立即购买: 返回新加入购物车的 recId */
    @FormUrlEncoded
    @POST("Cart/addProductToCart")
    Observable<OneStepBuyResp> addProductToCart2(@Field("goods") String goods, @Field("oneStep") String oneStep);

    /** body: goods_number[rec_id]=数量 */
    @POST("Cart/alterProductFromCart")
    Observable<NoOutputEntity> alterProductFromCart(@Body RequestBody body);

    /** recID: "12,15"; like=1 时移入喜欢 */
    @FormUrlEncoded
    @POST("Cart/dropGoods")
    Observable<NoOutputEntity> dropGoods(@FieldMap Map<String, String> parameters);

    /**
     * changeBonus, validateBonus and changeIntegral take the same flow_type and recID pair, each
     * with one extra field.
     */
    @FormUrlEncoded
    @POST("Cart/settleCart")
    Observable<CartSettleCartResEntity> settleCart(@Field("flow_type") String flowType, @Field("recID") String recID);

    /**
     * Every entry of parameters becomes one form field; nothing else is added.
     */
    @FormUrlEncoded
    @POST("Cart/submitOrder")
    Observable<CartSubmitOrderResEntity> submitOrder(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("Cart/changeBonus")
    Observable<OrderMoneyInfoResEntity> changeBonus(@Field("flow_type") String flowType,
            @Field("bonusID") String bonusID, @Field("recID") String recID);

    /**
     * Takes a bonus serial number, bonus_sn, where changeBonus takes a bonusID.
     */
    @FormUrlEncoded
    @POST("Cart/validateBonus")
    Observable<OrderMoneyInfoResEntity> validateBonus(@Field("flow_type") String flowType,
            @Field("bonus_sn") String bonusSn, @Field("recID") String recID);

    /**
     * integral is sent as a float's string form: 100f becomes "100.0".
     */
    @FormUrlEncoded
    @POST("Cart/changeIntegral")
    Observable<OrderMoneyInfoResEntity> changeIntegral(@Field("flow_type") String flowType,
            @Field("integral") float integral, @Field("recID") String recID);
}
