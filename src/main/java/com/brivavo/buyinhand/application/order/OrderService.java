/*
 * Declares the Retrofit endpoints for orders: cancelling, confirming receipt, paying, tracking
 * logistics, listing and changing the payment method, paging the order list, and after-sales info
 * and submission. Each method maps to a relative POST path resolved against the base URL of the
 * Retrofit instance that creates it, and returns an RxJava 1 Observable of the parsed response
 * entity. Most calls send form-encoded fields, while submitSaleService sends a multipart body. The
 * field key is sent exactly as written, so paymentPay sends "orderId" while the other order calls
 * send "orderID".
 */
package com.brivavo.buyinhand.application.order;

import com.brivavo.buyinhand.entity.AfterSaleResponse;
import com.brivavo.buyinhand.entity.GetPaymentListResEntity;
import com.brivavo.buyinhand.entity.LogisticsForOrderResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderGetOrderListResEntity;
import com.brivavo.buyinhand.entity.PaymentEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/** OrderService */
public interface OrderService 
{

    /**
     * 取消订单
     * @param orderID  */
    @FormUrlEncoded
    @POST("Order/cancelOrder")
    Observable<NoOutputEntity> cancelOrder(@Field("orderID") String orderID);
    
    /**
     * 确认收货
     * @param orderID  */
    @FormUrlEncoded
    @POST("Order/affirmReceived")
    Observable<NoOutputEntity> affirmReceived(@Field("orderID") String orderID);
    
    /**
     * 完成支付
     * @param orderId */
    @FormUrlEncoded
    @POST("Payment/pay")
    Observable<PaymentEntity> paymentPay(@Field("orderId") String orderId);

    /**
     * 获取物流信息接口
     * @param orderID */
    @FormUrlEncoded
    @POST("Order/getLogisticsInformation")
    Observable<LogisticsForOrderResEntity> getLogisticsInformation(@Field("orderID") String orderID);
    
    /**
     * 获取订单支付方式列表api
     * @param orderID  */
    @FormUrlEncoded
    @POST("Order/getOrderPaymentList")
    Observable<GetPaymentListResEntity> getOrderPaymentList(@Field("orderID") String orderID);

    /**
     * 修改订单支付方式api
     * @param orderID
     * @param payID */
    @FormUrlEncoded
    @POST("Order/changeOrderPayment")
    Observable<NoOutputEntity> changeOrderPayment(@Field("orderID") String orderID,
            @Field("payID") String payID);

    /**
     * Sends four form fields; the int values showGoods, page and size go out as their decimal
     * text, and orderType as a string.
     */
    @FormUrlEncoded
    @POST("Order/getOrderList")
    Observable<OrderGetOrderListResEntity> getOrderList(@Field("showGoods") int showGoods, @Field("page") int page, @Field("size") int size, @Field("orderType") String orderType);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null map, a null key or a null
     * value here.
     */
    @FormUrlEncoded
    @POST("Order/getSaleServiceInfo")
    Observable<AfterSaleResponse> getSaleServiceInfo(@FieldMap Map<String, String> parameters);

    /**
     * Each map key becomes a part name, and the caller builds each RequestBody, which supplies
     * that part's content type.
     */
    @Multipart
    @POST("Order/submitSaleService")
    Observable<NoOutputEntity> submitSaleService(@PartMap Map<String, RequestBody> parameters);
}
