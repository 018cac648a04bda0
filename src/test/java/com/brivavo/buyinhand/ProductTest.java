/*
 * Follows a product from the home feed to its page. A style must be chosen in the spec dialog
 * before anything reaches the cart. Reviews open on their own screen, and pulling past the page's
 * end hands the next feed goods to the same page. A second test pages the review list and opens a
 * photo full screen. Cart contents are checked through the cart API rather than on screen. Where
 * the screens offer no hook, private fields and methods are reached with ReflectionHelpers.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivavo.buyinhand.activity.BrowsePhotoActivity;
import com.brivavo.buyinhand.activity.GoodsCommentListActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.GoodsListAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.CartGetCartResCartEntity;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.PullScrollView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class ProductTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * Same API login as the order tests, with the account given by the caller: the user id from
     * the login reply is used to fetch the info that becomes the application's current user.
     */
    private static void login(String name, String password) {
        UserService users = ApiClientFactory.createService(UserService.class);
        String userId = users.userLogin(name, password)
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());
    }

    @Test
    public void aFeedRowOpensTheProductWhoseChosenSpecGoesIntoTheCart() {
        login("13800000000", "123456");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(3));
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.frag_home_page).findViewById(R.id.recycler_view);
        GoodsListAdapter adapter = (GoodsListAdapter) feed.getAdapter();
        // Rows below getHeaderCount() are headers, so the search starts past them; the loop has no
        // bound, so the feed must contain goods 1.
        int row = adapter.getHeaderCount();
        while (!"1".equals(adapter.getItem(row).getGoods_id())) row++;
        // The row is scrolled in and laid out first, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        feed.scrollToPosition(row);
        Host.settle(Duration.ofSeconds(1));
        feed.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records a start, so the test waits until one is recorded before following
        // it.
        Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity page = Host.follow(main);
        // The page's modelList being set is taken as the point where the goods has loaded, and
        // only then are its texts read.
        Host.await(() -> ReflectionHelpers.getField(page, "modelList") != null);
        List<String> texts = Host.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("蓝牙降噪耳机 Air") && texts.contains("199.00"));

        page.findViewById(R.id.add_to_shopping_car).performClick();
        // The add button opens the spec dialog; confirming with no style chosen must give the
        // choose-style toast and add nothing.
        Dialog spec = ShadowDialog.getLatestDialog();
        spec.findViewById(R.id.confirm).performClick();
        assertEquals("请选择样式", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) spec.findViewById(R.id.fl)).getChildAt(1).performClick();
        spec.findViewById(R.id.add).performClick();
        spec.findViewById(R.id.confirm).performClick();
        Host.await(() -> !Host.texts(page.findViewById(R.id.number)).isEmpty());
        assertEquals("[2]", Host.texts(page.findViewById(R.id.number)).toString());
        CartGetCartResCartEntity cart = ApiClientFactory.createService(CartService.class).getCart()
                .map(new HttpResultFunc<CartGetCartResEntity>()).toBlocking().single().getCart();
        assertEquals("颜色:白色", cart.getGoods_list().get(0).getGoods_attr());
        assertEquals("2", cart.getGoods_list().get(0).getGoods_number());

        // The review link opens the review screen, which must show a seeded review once it has
        // loaded.
        page.findViewById(R.id.to_comment).performClick();
        Activity comments = Host.follow(page);
        Host.await(() -> Host.texts(comments.getWindow().getDecorView()).contains("物流很快，好评"));
        assertTrue(Host.texts(comments.getWindow().getDecorView()).contains("物流很快，好评"));

        // pulling past the page's end opens the feed's next goods
        ReflectionHelpers.<PullScrollView.PageListener>getField(page.findViewById(R.id.scroll_view), "pageListener")
                .onPageChanged(1);
        // The page must start itself for the next feed row, row + 1, with that goods under
        // intent_key1.
        Host.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(adapter.getItem(row + 1).getGoods_id(),
                ((GoodsJaneEntity) next.getSerializableExtra("intent_key1")).getGoods_id());
        // the page is singleTop, so the system hands the next goods to this very page
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, page.getPackageManager().resolveActivity(next, 0).activityInfo.launchMode);
        // Goods 1 has a 360° view, so its entry is visible before the new intent arrives.
        assertEquals(View.VISIBLE, page.findViewById(R.id.panorama_showcase).getVisibility());
        // Robolectric does not route a singleTop start back to the running page, so onNewIntent is
        // called by reflection with the recorded intent.
        ReflectionHelpers.callInstanceMethod(page, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
        assertTrue(Host.texts(page.getWindow().getDecorView()).contains(adapter.getItem(row + 1).getGoods_name()));
        // the next goods has no 360° view, so the entry of the one before is gone
        assertEquals(View.GONE, page.findViewById(R.id.panorama_showcase).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void reviewsComeInPagesAndAPhotoOpensFullScreen() {
        // Opens goods 5's reviews in a shorter window; the first page holds 10, and reaching the
        // end loads a second page that adds one, 11 in all.
        Activity list = Host.launch(GoodsCommentListActivity.class,
                new Intent().putExtra("intent_key1", "5"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mylist);
        Host.await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(10, rows.getAdapter().getItemCount());
        // A very large scroll reaches the list's end, which is what loads the next page.
        rows.scrollBy(0, 100000);
        Host.await(() -> rows.getAdapter().getItemCount() > 10);
        assertEquals(11, rows.getAdapter().getItemCount());
        // Row 9 is scrolled in so its holder exists; the second child of its image layout is the
        // photo clicked.
        rows.scrollToPosition(9);
        Host.settle(Duration.ofSeconds(1));
        ((ViewGroup) rows.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.linear_layout))
                .getChildAt(1).performClick();
        Activity photo = Host.follow(list);
        assertTrue(photo instanceof BrowsePhotoActivity);
    }
}
