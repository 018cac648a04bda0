/*
 * Drives the order screens reached from the profile tab against the shop server. One test places
 * an order through the cart API and cancels it from the pay list. It then confirms receipt of a
 * seeded shipped order and finds that order on the done list. The other test writes a review with
 * a photo and files an after-sale request. The shared helpers log in through the user API, open
 * the order screen at a chosen button, find a row by order number in the current tab, switch and
 * refresh a tab, and read the latest toast.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brivavo.buyinhand.activity.AfterSaleActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.FragmentListAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.CartSubmitOrderResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ProductCommentsEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class OrdersTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * Logs in through the API rather than the UI: the login reply supplies the user id, that
     * user's info is then fetched and handed to the application as the current user. Each
     * toBlocking().single() waits for exactly one reply and throws if the stream ends with no item
     * or with an error, so a rejected login stops the test here.
     */
    static void login() {
        UserService users = ApiClientFactory.createService(UserService.class);
        String userId = users.userLogin("13800000000", "123456")
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());
    }

    /** Buys one of a goods through the cart and checkout calls; returns the new order's number. */
    static String checkout(String goodsId) {
        // Three blocking calls in a fixed order: add one unit, read the cart to learn the new
        // line's record id, then submit an order for that line.
        CartService cart = ApiClientFactory.createService(CartService.class);
        cart.addProductToCart("{\"goods_id\":\"" + goodsId + "\",\"number\":1}")
                .map(new HttpResultFunc<NoOutputEntity>()).toBlocking().single();
        Map<String, String> order = new HashMap<>();
        // The first cart line is the one ordered, which is the goods just added only when the cart
        // held no other line beforehand.
        order.put("recID", cart.getCart().map(new HttpResultFunc<CartGetCartResEntity>()).toBlocking().single()
                .getCart().getGoods_list().get(0).getRec_id());
        // Payment and shipping ids are fixed at 1 for every order placed here.
        order.put("payID", "1");
        order.put("shippingID", "1");
        return cart.submitOrder(order).map(new HttpResultFunc<CartSubmitOrderResEntity>()).toBlocking().single()
                .getCart().getOrder().getOrder_sn();
    }

    /** Logs the seeded user in and opens the profile tab's order button (0 pay, 1 receive, 2 done). */
    static Activity openOrders(int button) {
        login();
        // The order buttons live on the profile tab, so the main window is launched and the
        // profile radio checked before any button is clicked.
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_user_profile)).setChecked(true);
        Host.settle(Duration.ofSeconds(3));
        // The argument indexes this array, so only 0, 1 and 2 are valid; for example openOrders(2)
        // clicks the done button, and 3 throws ArrayIndexOutOfBoundsException.
        int[] buttons = {R.id.to_pay_orderlist_btn, R.id.to_receive_orderlist_btn, R.id.to_done_orderlist_btn};
        main.findViewById(buttons[button]).performClick();
        // The click only records the started activity; the order screen returned is the one
        // followed from main.
        Activity orders = Host.follow(main);
        Host.settle(Duration.ofSeconds(3));
        return orders;
    }

    /** The row of the current tab's list that shows the order number, or null. */
    static View row(Activity orders, String sn) {
        // Only the page of the pager's current item is searched, so a row that sits on another tab
        // is reported as null.
        ViewPager pager = (ViewPager) orders.findViewById(R.id.order_menu_viewPager);
        View page = ((FragmentListAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.order_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when one of its texts equals the order number; a hidden list matches
            // nothing, and only attached children are searched, so a row scrolled out of view also
            // gives null.
            if (list.isShown() && Host.texts(list.getChildAt(i)).contains(sn)) return list.getChildAt(i);
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    static String toast() {
        // The first text found in the toast's custom view is taken; with no toast shown,
        // getLatestToast gives null and this call throws.
        return Host.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /** Shows another tab and pulls its list down to refresh it, as the user would. */
    static void tab(Activity orders, int radio) {
        ((RadioButton) orders.findViewById(radio)).setChecked(true);
        // The radio switch settles before the pager's current item is read, so the pull-to-refresh
        // reaches the newly shown tab and not the old one.
        Host.settle(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.order_menu_viewPager);
        View page = ((FragmentListAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ((PtrFrameLayout) page.findViewById(R.id.ptr_main)).autoRefresh();
        Host.settle(Duration.ofSeconds(3));
    }

    @Test
    public void ordersMoveFromPayToReceiveToDoneFromTheProfileTab() {
        // A fresh order is placed so the pay list holds one this test owns and may cancel, leaving
        // the seeded unpaid order untouched.
        login();
        String sn = checkout("3");
        Activity orders = openOrders(0);
        // Finding the seeded unpaid order shows the list has loaded before the new order's row is
        // used.
        assertTrue(row(orders, "2024060111000002") != null);
        row(orders, sn).findViewById(R.id.cancel_order).performClick();
        Host.settle(Duration.ofSeconds(3));
        assertEquals("取消订单成功", toast());
        assertEquals(null, row(orders, sn));

        // On the receive tab one seeded order is used twice: its logistics screen must list the
        // seeded tracking lines, then confirming receipt removes it from this list while another
        // seeded order stays.
        tab(orders, R.id.receive);
        row(orders, "2024061511000003").findViewById(R.id.logistics).performClick();
        Activity logistics = Host.follow(orders);
        Host.settle(Duration.ofSeconds(2));
        assertTrue(Host.texts(logistics.getWindow().getDecorView()).containsAll(Arrays.asList(
                "已发顺丰速运，运单号 SF1024061500003", "快件已到达派送网点，正在派件")));
        row(orders, "2024061511000003").findViewById(R.id.confirm_receive).performClick();
        Host.settle(Duration.ofSeconds(3));
        assertEquals(null, row(orders, "2024061511000003"));
        assertTrue(row(orders, "2024062011000004") != null);

        // After the refresh, the confirmed order appears on the done tab with its review button
        // enabled.
        tab(orders, R.id.done);
        assertTrue(row(orders, "2024061511000003").findViewById(R.id.to_comment).isEnabled());
    }

    @Test
    public void aReviewNeedsTextAndIsStoredWithItsPhoto() throws IOException {
        // Opens the done list straight away; the test relies on a seeded completed order rather
        // than on the other test.
        Activity orders = openOrders(2);
        row(orders, "2024052011000001").findViewById(R.id.to_comment).performClick();
        // The review screen is started for a result, and its intent is kept so the order screen
        // can be handed that result by hand later.
        Intent asked = shadowOf(orders).peekNextStartedActivityForResult().intent;
        Activity comment = Host.follow(orders);
        // Submitting with empty content must be refused with the empty-content toast before
        // anything is sent.
        comment.findViewById(R.id.submit).performClick();
        assertEquals("评论内容不能为空", toast());

        comment.findViewById(R.id.choose_image).performClick();
        File photo = File.createTempFile("review", ".jpg");
        // The image picker's result is faked with intent_key1 holding a JSON array of one path,
        // that of the temp file.
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_key1", "[\"" + photo.getPath() + "\"]"));
        ((EditText) comment.findViewById(R.id.content)).setText("充电很快，做工不错");
        comment.findViewById(R.id.submit).performClick();
        Host.settle(Duration.ofSeconds(2));
        // A successful submit finishes the review screen, but Robolectric does not pass the result
        // back on its own, so RESULT_OK is delivered to the order screen directly.
        assertTrue(comment.isFinishing());
        shadowOf(orders).receiveResult(asked, Activity.RESULT_OK, null);
        Host.settle(Duration.ofSeconds(3));
        // That result refreshes the list, after which the row's review button is disabled and
        // shows the had_comment string.
        View reviewed = row(orders, "2024052011000001").findViewById(R.id.to_comment);
        assertFalse(reviewed.isEnabled());
        assertEquals(orders.getString(R.string.had_comment), Host.texts(reviewed).get(0));
        // The review is read back from the server for goods 3, page 1 with 10 per page; the first
        // entry must carry this text and exactly one image.
        ProductCommentsEntity stored = ApiClientFactory.createService(GoodsService.class).getProductComments("3", 1, 10)
                .toBlocking().single().getComments().getComment_list().get(0);
        assertEquals("充电很快，做工不错", stored.getContent());
        assertEquals(1, stored.getImages().size());

        row(orders, "2024052011000001").findViewById(R.id.after_sale).performClick();
        // The after-sale intent is peeked, not consumed, before follow uses it, so the same intent
        // can relaunch the screen afterwards.
        Intent afterSaleIntent = shadowOf(orders).peekNextStartedActivity();
        Activity afterSale = Host.follow(orders);
        Host.settle(Duration.ofSeconds(2));
        ((EditText) afterSale.findViewById(R.id.description)).setText("电量显示不准");
        afterSale.findViewById(R.id.submit).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals("售后申请提交成功！", toast());
        // Relaunching with the same intent after the submission must show the post option checked.
        afterSale = Host.launch(AfterSaleActivity.class, afterSaleIntent);
        Host.settle(Duration.ofSeconds(2));
        assertTrue(((RadioButton) afterSale.findViewById(R.id.post)).isChecked());
    }
}
