/*
 * Robolectric test that drives the cart tab against a server rule shared by the whole class. A
 * static helper logs in through the API services and fills the cart, then the main activity is
 * launched with the cart tab chosen. The single test runs in a fixed order: quantities, the stock
 * limit, deletion, checkout with one row unchecked, moving to the likes, emptying, and a refill by
 * broadcast. Each step relies on the cart state the one before left. Rows are looked up by their
 * shown name among the list's laid-out children, and each click is followed by a settle before
 * asserting.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.OrderConfirmActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.favorites.FavoritesService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class CartTest {

    /**
     * As a ClassRule, the server wraps every test in the class, not each test separately.
     */
    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /** Logs in as the app does and puts goods in the cart with the product page's call. */
    static void loginWithCart(String user, String password, String... goods) {
        UserService users = ApiClientFactory.createService(UserService.class);
        // toBlocking().single() waits for exactly one emission. Login gives the user id, and the
        // profile fetched for that id is what the application is logged in with.
        String userId = users.userLogin(user, password)
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());
        for (String json : goods) {
            // Each JSON string is one add-to-cart request body, sent in the order given.
            ApiClientFactory.createService(CartService.class).addProductToCart(json).toBlocking().single();
        }
    }

    /** The main window with the cart tab chosen; returns the tab. */
    static View openCartTab() {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_shopping_car)).setChecked(true);
        // The fragment loads its cart after the tab is chosen, so the test waits before returning
        // the view.
        Host.settle(Duration.ofSeconds(3));
        return main.findViewById(R.id.frag_shopping_car);
    }

    @Test
    public void quantitiesDeleteMoveToLikesAndSettle() throws InterruptedException {
        // Goods 12, 3 and 4 with quantities 1, 1 and 25 make the 27 pieces asserted below.
        loginWithCart("13800000000", "123456", "{\"goods_id\":\"12\",\"spec\":[],\"number\":\"1\"}",
                "{\"goods_id\":\"3\",\"spec\":[],\"number\":\"1\"}", "{\"goods_id\":\"4\",\"spec\":[],\"number\":\"25\"}");
        View main = openCartTab();
        // 89 + 259 x 25 + 59, summed by the replacement
        assertEquals("总价: ￥6623.00元", text(main, R.id.total_pay));
        assertEquals("27", text(main.getRootView(), R.id.goods_pcs));

        click(row(main, "便携充电宝 10000mAh"), R.id.add);
        assertEquals("2", text(row(main, "便携充电宝 10000mAh"), R.id.quantity));
        // One more power bank adds 89, giving 6623 + 89 = 6712. After a local change the total is
        // shown as "6712.0", not in the loaded "￥6623.00" form.
        assertEquals("总价: 6712.0元", text(main, R.id.total_pay));
        // the scarf has 25 in stock: one more is refused and nothing changes
        click(row(main, "真丝印花围巾"), R.id.add);
        assertEquals("25", text(row(main, "真丝印花围巾"), R.id.quantity));
        assertEquals("总价: 6712.0元", text(main, R.id.total_pay));

        // Deleting asks for confirmation first, so the dialog's confirm button does the removal.
        click(row(main, "定制木质相框"), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the first row goes; the last one is used before the cart's reload comes back
        RecyclerView list = rows(main);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Main-looper tasks run one at a time (sleeping 5 ms while idle so other threads can post)
        // and the loop stops as soon as the adapter drops from 3 items. A full settle would let
        // the queued reload run too.
        while (list.getAdapter().getItemCount() == 3) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // Measuring and laying out at the current size rebinds the list's children to the 2-item
        // adapter, so row() sees the new rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The scarf is at its stock of 25, so this click must leave the row count and quantity
        // unchanged.
        click(row(main, "真丝印花围巾"), R.id.add);
        assertEquals(2, rows(main).getChildCount());
        assertEquals("25", text(row(main, "真丝印花围巾"), R.id.quantity));

        // only the power bank is settled: the scarf's row is unchecked
        row(main, "真丝印花围巾").findViewById(R.id.checkBoxParent).performClick();
        main.findViewById(R.id.pay).performClick();
        Host.settle(Duration.ofSeconds(2));
        // The activity started from the main window by the pay button.
        Activity confirm = Host.follow((Activity) main.getContext());
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        Host.settle(Duration.ofSeconds(1));
        List<String> shown = Host.texts(confirm.findViewById(R.id.goodsList));
        assertTrue(shown.toString(), shown.contains("便携充电宝 10000mAh"));
        assertFalse(shown.toString(), shown.contains("真丝印花围巾"));

        // edit mode: the scarf alone is checked and moves to the likes
        main.findViewById(R.id.editText).performClick();
        // Both clicks toggle: the unchecked scarf becomes checked and the checked power bank
        // becomes unchecked.
        row(main, "真丝印花围巾").findViewById(R.id.checkBoxParent).performClick();
        row(main, "便携充电宝 10000mAh").findViewById(R.id.checkBoxParent).performClick();
        main.findViewById(R.id.collection).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals(1, rows(main).getChildCount());
        assertEquals("便携充电宝 10000mAh", text(rows(main).getChildAt(0), R.id.name));
        // Goods 4 is the one added with quantity 25, the scarf, so it must be first in the likes
        // list.
        assertEquals("4", ApiClientFactory.createService(FavoritesService.class).getGoodsList(1, 1, 10)
                .toBlocking().single().getGoodsList().get(0).getGoods_id());

        // emptied and filled again (the product page's broadcast): the edit action is offered again
        click(row(main, "便携充电宝 10000mAh"), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.settle(Duration.ofSeconds(2));
        // With the cart empty, the edit group in the heading is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.heading_right_group).getVisibility());
        // The same helper adds goods 3 on the server. The fragment only learns of it through the
        // broadcast below.
        loginWithCart("13800000000", "123456", "{\"goods_id\":\"3\",\"spec\":[],\"number\":\"1\"}");
        main.getContext().sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT"));
        Host.settle(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.heading_right_group).getVisibility());
    }

    private static RecyclerView rows(View main) {
        return (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    /**
     * Only the list's current child views are searched, so a row must be laid out to be found. A
     * missing row throws AssertionError naming it.
     */
    private static View row(View main, String name) {
        RecyclerView list = rows(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the cart");
    }

    /**
     * Each click is followed by a 2-second settle so the assertions see the updated views.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        Host.settle(Duration.ofSeconds(2));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
