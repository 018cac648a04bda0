/*
 * Exercises the likes and browsing-footprint screens against the test shop server. A logged-in
 * buyer opens two goods from the home feed and likes each, then checks the likes list, removes one
 * entry, moves the other into the cart, and clears the footprint. A second test checks that
 * without a login both entries lead to the login screen. Screens are compared through shown, which
 * turns the visible texts into a list string without prices and row buttons.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.AdmireActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class LikesTest {

    /**
     * A class rule, so the server is set up once before this class's tests and shared by them.
     */
    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void likedOnTheirPagesListedUnlikedAndFootprintCleared() {
        // Called before launch, so the main activity starts after the login.
        HomeTest.login("buyer02", "654321");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        RecyclerView feed = HomeTest.awaitFeed(main);
        for (int row = 4; row < 6; row++) { // the two first goods, below the feed's four headers
            feed.scrollToPosition(row);
            // The row must be laid out before its view holder can be found, hence the settle after
            // scrolling; otherwise findViewHolderForAdapterPosition returns null.
            Host.settle(Duration.ofSeconds(1));
            feed.findViewHolderForAdapterPosition(row).itemView.performClick();
            Host.settle(Duration.ofSeconds(2));
            // The goods page is a new activity; main stays the starter for the next round, so
            // follow always reads main's queue.
            Activity page = Host.follow(main);
            Host.settle(Duration.ofSeconds(2));
            page.findViewById(R.id.like_image).performClick();
            Host.settle(Duration.ofSeconds(2));
        }

        // Tapped while logged in, the entry starts the likes screen rather than the login screen
        // the second test expects.
        main.findViewById(R.id.collection_group).performClick();
        Activity likes = Host.follow(main);
        Host.settle(Duration.ofSeconds(2));
        assertEquals("[返回, 我的收藏, 加厚防滑瑜伽垫, 轻量跑步鞋]", shown(likes));
        // findViewById returns the first delete button in the tree, so the first listed row is
        // removed, as the next assertion shows.
        likes.findViewById(R.id.delete).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals("[返回, 我的收藏, 轻量跑步鞋]", shown(likes));
        likes.findViewById(R.id.to_cart).performClick();
        Host.settle(Duration.ofSeconds(2));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_item)).performItemClick(null, 0, 0);
        Host.settle(Duration.ofSeconds(2));
        // Read from the server, not the screen: the first cart line must carry the attribute
        // picked in the dialog.
        assertEquals("尺码:41", ApiClientFactory.createService(CartService.class).getCart().toBlocking().single()
                .getCart().getGoods_list().get(0).getGoods_attr());

        // Both viewed goods appear here, including the one no longer liked.
        Activity footprint = openFootprint(main);
        assertEquals("[返回, 浏览足迹, 清空, 今天, 加厚防滑瑜伽垫, 轻量跑步鞋]", shown(footprint));
        // The header's right button only asks; nothing is cleared until the dialog's confirm is
        // tapped.
        footprint.findViewById(R.id.heading_title_rt_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals("[返回, 浏览足迹]", shown(footprint));
        // A freshly opened footprint screen shows the clearing was kept, not only shown on the
        // open screen.
        assertEquals("[返回, 浏览足迹]", shown(openFootprint(main)));
    }

    @Test
    public void loggedOutTheEntriesOpenTheLoginScreen() {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(2));
        main.findViewById(R.id.collection_group).performClick();
        // getNextStartedActivity consumes the intent, so the next check sees only what the
        // footprint entry starts.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapFootprintEntry(main);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // reached some other way, the likes screen closes at once
        assertTrue(Host.launch(AdmireActivity.class, new Intent()).isFinishing());
    }

    /**
     * Launches whatever the entry started and settles 2 s so its list can load before it is read.
     */
    private static Activity openFootprint(Activity main) {
        tapFootprintEntry(main);
        Activity footprint = Host.follow(main);
        Host.settle(Duration.ofSeconds(2));
        return footprint;
    }

    /** The FIND tab's "more" popup holds the footprint entry. */
    private static void tapFootprintEntry(Activity main) {
        ((RadioButton) main.findViewById(R.id.radio_find_page)).setChecked(true);
        // The settle lets the find tab's page come up before its header button is looked up.
        Host.settle(Duration.ofSeconds(2));
        // The lookup starts at the find page's fragment view, so only a header button inside that
        // page is tapped.
        main.findViewById(R.id.frag_find_page).findViewById(R.id.heading_title_rt_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.footprint_group).performClick();
    }

    /** The screen's texts, without the prices and buttons of the rows. */
    private static String shown(Activity activity) {
        List<String> out = new ArrayList<>();
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            // matches needs the whole text to match: a text ending in a two-decimal number such as
            // "￥329.00" is dropped, as are the two exact button labels, while "尺码:41" stays.
            if (!text.matches(".*\\d+\\.\\d\\d|加入购物车|取消收藏")) {
                out.add(text);
            }
        }
        // List.toString gives "[a, b]", the form the assertions compare against.
        return out.toString();
    }
}
