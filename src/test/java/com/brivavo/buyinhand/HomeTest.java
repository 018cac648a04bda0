/*
 * Tests the home tab's feed against the shared shop server. It covers paging, liking a row,
 * pull-to-refresh, the looping banner, the pop-up ad shown once, and liking while logged out. The
 * helper login signs in through the user API and hands the fetched user to MWApplication, so the
 * screens start logged in without the login UI. awaitFeed returns the feed's RecyclerView once its
 * first items are in. Positions are counted past the adapter's header rows.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.GoodsListAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.viewpager.AutoScrollPoster;
import com.brivavo.buyinhand.widget.MWApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class HomeTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * The feed opens with ten goods and the pop-up. Scrolling to the end adds ten more. A like
     * survives a refresh, the first banner opens goods 1, and a second launch shows no pop-up.
     */
    @Test
    public void feedPagesLikesOpensBannerAndShowsThePopupOnce() {
        login("buyer02", "654321");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        View home = main.findViewById(R.id.frag_home_page);
        RecyclerView list = awaitFeed(main);
        GoodsListAdapter adapter = (GoodsListAdapter) list.getAdapter();
        assertNotNull(main.getFragmentManager().findFragmentByTag("Popup"));
        int headers = adapter.getHeaderCount();
        assertEquals(headers + 10, adapter.getItemCount());
        // three promotions fill the three columns, with a divider between each two
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.sub_item_group)).getChildCount());

        // Scrolling past the end triggers the second page, taking the count from headers + 10 to
        // headers + 20.
        list.scrollBy(0, 100000);
        Host.settle(Duration.ofSeconds(2));
        assertEquals(headers + 20, adapter.getItemCount());

        list.scrollToPosition(headers);
        Host.settle(Duration.ofSeconds(1));
        GoodsEntity liked = adapter.getItem(headers);
        list.findViewHolderForAdapterPosition(headers).itemView.findViewById(R.id.like_image).performClick();
        Host.settle(Duration.ofSeconds(2));
        ((PtrFrameLayout) home.findViewById(R.id.ptr_main)).autoRefresh(true);
        Host.settle(Duration.ofSeconds(3));
        assertEquals(headers + 10, adapter.getItemCount());
        assertNotSame(liked, adapter.getItem(headers));
        assertEquals(liked.getGoods_id(), adapter.getItem(headers).getGoods_id());
        assertEquals("1", adapter.getItem(headers).getAttitude());

        list.scrollToPosition(0);
        Host.settle(Duration.ofSeconds(1));
        AutoScrollPoster banner = (AutoScrollPoster) home.findViewById(R.id.head_viewpager);
        banner.stopAutoScroll();
        // Rounding down to a multiple of 3 lands on the first banner of the current loop, so a
        // current item of 7 becomes 6.
        banner.setCurrentItem(banner.getCurrentItem() / 3 * 3, false); // the first banner names goods 1
        Host.settle(Duration.ofMillis(500));
        // The page on screen is the child whose left edge equals the pager's scroll offset, so
        // only that banner is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Host.settle(Duration.ofSeconds(3));
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsNewJaneActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", ((GoodsJaneEntity) product.getSerializableExtra("intent_key1")).getGoods_id());

        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility()); // the bottom-float ad

        // A second launch of the main screen reuses the app's state, and the pop-up must not
        // appear again.
        Activity again = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        awaitFeed(again);
        assertNull(again.getFragmentManager().findFragmentByTag("Popup"));
    }

    /**
     * Runs without logging in. A like on the first row starts the login screen, and the row keeps
     * attitude "0".
     */
    @Test
    public void likeWhileLoggedOutOpensLoginAndStoresNothing() {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        RecyclerView list = awaitFeed(main);
        GoodsListAdapter adapter = (GoodsListAdapter) list.getAdapter();
        int row = adapter.getHeaderCount();
        list.scrollToPosition(row);
        Host.settle(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.like_image).performClick();
        Host.settle(Duration.ofSeconds(1));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", adapter.getItem(row).getAttitude());
    }

    /** The home tab's list, once its first page is in. */
    static RecyclerView awaitFeed(Activity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frag_home_page).findViewById(R.id.recycler_view);
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        // Settling after the first items arrive lets the headers and the rest of the page bind
        // before callers count them.
        Host.settle(Duration.ofSeconds(1));
        return list;
    }

    /**
     * Signs in through the API and then fetches the full user by id. MWApplication.login receives
     * that user, so the app behaves as logged in for the screens launched afterwards.
     */
    static void login(String name, String password) {
        UserService users = ApiClientFactory.createService(UserService.class);
        String userId = users.userLogin(name, password)
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());
    }
}
