/*
 * Drives the order confirmation screen against a shop server started once for the whole class. It
 * reaches the screen from the cart, or launches it directly with a cart settled through the API.
 * From there it picks an address, applies a coupon code, chooses a payment method and submits.
 * Each test checks the total shown on the submit button, then confirms the outcome through orders,
 * which reads the stored orders of one type back from the server rather than from the screen.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.OrderConfirmActivity;
import com.brivavo.buyinhand.activity.ReceiveAddressListActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.CartPaymentEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGetOrderListResEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs under Robolectric at one fixed screen configuration, so the views looked up by
 * id are laid out the same way each time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class CheckoutTest {

    /**
     * As a class rule the server is started before the first test and stopped after the last, so
     * all three tests share it.
     */
    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void addressCouponPointsSubmitAndAlipayLeavesTheOrderToPay() {
        // buyer02: the running shoes (329) in the cart, 300 points, no address, no coupon
        CartTest.loginWithCart("buyer02", "654321", "{\"goods_id\":\"11\",\"spec\":[],\"number\":\"1\"}");
        // Opens the cart tab, which the login above has filled with one line. The pay button then
        // starts the confirmation screen, which Host.follow hands back.
        View cart = CartTest.openCartTab();
        cart.findViewById(R.id.pay).performClick();
        Host.settle(Duration.ofSeconds(2));
        Activity confirm = Host.follow((Activity) cart.getContext());
        Host.settle(Duration.ofSeconds(1));
        // The buyer has no address yet, so the empty-recipient view shows. Submitting in this
        // state must create nothing, which the count of zero orders of any type below proves.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.recipients_empty).getVisibility());
        confirm.findViewById(R.id.confirm_btn).performClick();
        Host.settle(Duration.ofSeconds(1));
        assertEquals(0, orders("all").size());

        // The address is posted straight through the user API, so the list screen opened next has
        // one entry to return. The array holds key and value pairs, read two at a time into the
        // map.
        Map<String, String> address = new HashMap<>();
        String[] fields = {"consignee", "阿布", "mobile", "13900000000", "province", "2", "city", "52", "district", "501",
                "address", "北京北京市海淀区学院路2号"};
        for (int i = 0; i < fields.length; i += 2) address.put(fields[i], fields[i + 1]);
        ApiClientFactory.createService(UserService.class).addDeliveryAdress(address).toBlocking().single();
        confirm.findViewById(R.id.recipientsParent).performClick();
        // The request intent is peeked before follow takes it, because receiveResult needs that
        // same intent to match the result to the confirm screen's request.
        Intent asked = shadowOf(confirm).peekNextStartedActivity();
        Activity list = Host.follow(confirm);
        assertEquals(ReceiveAddressListActivity.class, list.getClass());
        Host.settle(Duration.ofSeconds(2));
        list.findViewById(R.id.heading_title_rt_btn).performClick();
        Host.settle(Duration.ofSeconds(2));
        ShadowActivity shadowList = shadowOf(list);
        // Robolectric does not pass a finished activity's result back on its own. The list's
        // result code and intent are therefore handed to the confirm screen by hand.
        shadowOf(confirm).receiveResult(asked, shadowList.getResultCode(), shadowList.getResultIntent());
        Host.settle(Duration.ofSeconds(2));
        assertEquals("北京北京市海淀区学院路2号", ((TextView) confirm.findViewById(R.id.address)).getText().toString());

        // a coupon typed in by number: 50 off from 299
        confirm.findViewById(R.id.use_bonus).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.bonus_content)).setText("BHFREE88");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.settle(Duration.ofSeconds(2));
        // 329 + 99 + 10 shipping - 50 coupon - 3.00 for the 300 points
        assertEquals("提交订单(￥385.00)", ((TextView) confirm.findViewById(R.id.confirm_btn)).getText().toString());

        // With an address, coupon and points in place, submitting finishes the screen. It leaves
        // exactly one order awaiting payment at the button's total, and the cart is emptied on the
        // server.
        confirm.findViewById(R.id.confirm_btn).performClick();
        Host.settle(Duration.ofSeconds(3));
        assertTrue(confirm.isFinishing());
        List<OrderEntity> toPay = orders("paywaited");
        assertEquals(1, toPay.size());
        assertEquals("￥385.00", toPay.get(0).getTotal_fee());
        assertTrue(ApiClientFactory.createService(CartService.class).getCart().toBlocking().single()
                .getCart().getGoods_list().isEmpty());
    }

    /**
     * Skips the cart screen: the cart is settled through the API and the result is passed to the
     * confirm screen under intent_key1. Both tests' figures fit 100 points per yuan, so 1200
     * points take off 12.00.
     */
    @Test
    public void cashOnDeliveryWaitsForShippingAndAWrongCouponKeepsTheTotal() {
        CartTest.loginWithCart("13800000000", "123456", "{\"goods_id\":\"7\",\"spec\":[],\"number\":\"1\"}");
        // Takes the rec_id of the only line in the cart, which settleCart needs to name what is
        // being settled.
        String recId = ApiClientFactory.createService(CartService.class).getCart().toBlocking().single()
                .getCart().getGoods_list().get(0).getRec_id();
        CartSettleCartResEntity settled = ApiClientFactory.createService(CartService.class).settleCart("0", recId)
                .map(new HttpResultFunc<CartSettleCartResEntity>()).toBlocking().single();
        Activity confirm = Host.launch(OrderConfirmActivity.class,
                new Intent().putExtra("intent_key1", settled.getCart()));
        // 79 + 10 shipping - 12.00 for the 1200 points
        assertEquals("提交订单(￥77.00)", ((TextView) confirm.findViewById(R.id.confirm_btn)).getText().toString());
        // no coupon fits 79, so a number is asked for; a wrong one is answered with the unchanged total
        confirm.findViewById(R.id.use_bonus).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.bonus_content)).setText("NOSUCH");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals("提交订单(￥77.00)", ((TextView) confirm.findViewById(R.id.confirm_btn)).getText().toString());
        ((RadioGroup) confirm.findViewById(R.id.pay_method)).check(2);
        confirm.findViewById(R.id.confirm_btn).performClick();
        // Waits for the screen to finish instead of for a fixed time, so a slow submit still
        // passes.
        Host.await(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        assertEquals("加厚防滑瑜伽垫", orders("deliverwaited").get(0).getOrder_goods().get(0).getGoods_name());
    }

    /**
     * Uses a settled cart whose payment list is emptied by hand. Submitting then only raises a
     * toast, and the screen stays open.
     */
    @Test
    public void aCartOfferingNoPaymentMethodAsksForOneOnSubmit() {
        CartTest.loginWithCart("13800000000", "123456", "{\"goods_id\":\"9\",\"spec\":[],\"number\":\"1\"}");
        CartService carts = ApiClientFactory.createService(CartService.class);
        String recId = carts.getCart().toBlocking().single().getCart().getGoods_list().get(0).getRec_id();
        CartSettleCartResEntity settled = carts.settleCart("0", recId)
                .map(new HttpResultFunc<CartSettleCartResEntity>()).toBlocking().single();
        // The cart line is dropped on the server, but the screen still works from the settled
        // entity carried in the intent.
        carts.dropGoods(Collections.singletonMap("recID", recId)).toBlocking().single();
        settled.getCart().setPayment_list(new ArrayList<CartPaymentEntity>());
        Activity confirm = Host.launch(OrderConfirmActivity.class,
                new Intent().putExtra("intent_key1", settled.getCart()));
        confirm.findViewById(R.id.confirm_btn).performClick();
        Host.settle(Duration.ofSeconds(1));
        // Reads the first text inside the latest toast's view, since the toast uses its own layout
        // rather than a plain message.
        assertEquals("请选择支付方式", Host.texts(ShadowToast.getLatestToast().getView()).get(0));
        assertFalse(confirm.isFinishing());
    }

    /**
     * Fetches the orders of one type (all, paywaited or deliverwaited) for the logged-in buyer and
     * unwraps the list through HttpResultFunc. Only what one call returns is seen, so very long
     * lists are not fully checked.
     */
    private static List<OrderEntity> orders(String type) {
        return ApiClientFactory.createService(OrderService.class).getOrderList(1, 1, 20, type)
                .map(new HttpResultFunc<OrderGetOrderListResEntity>())
                .toBlocking().single().getOrders().getList();
    }
}
