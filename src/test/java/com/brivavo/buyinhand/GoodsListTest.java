/*
 * Exercises the goods list screens opened from the category tab's grid of tiles. openTile launches
 * the main screen, clicks a tile and follows the started activity. The price popup, opened by
 * openPricePopup, narrows the list either by a server-provided band (pickBand) or a typed range
 * (typeRange). goods waits until the adapter holds an exact number of goods below its headers and
 * returns them. Each test therefore asserts on counts and fields as they settle, with filtering
 * judged by the resulting count.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.CoolListActivity;
import com.brivavo.buyinhand.activity.GoodsListActivity;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.HeaderFooterAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class GoodsListTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * Tile 0 lists ten goods of category 1. Scrolling to the end loads a second page, 13 in all.
     * Price band 1 leaves 7 goods, none over 100, and tapping a row starts the product screen for
     * that row's goods.
     */
    @Test
    public void aCategoryListsItsGoodsPagesNarrowsByPriceAndOpensARow() {
        Activity list = openTile(0);
        assertEquals(GoodsListActivity.class, list.getClass());
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        List<GoodsEntity> goods = goods(recycler, 10);
        for (GoodsEntity g : goods) assertEquals("1", g.getCat_id());
        // A scroll far past the end reaches the bottom and triggers the next page, which goods
        // then waits for.
        recycler.scrollBy(0, 20000);
        goods(recycler, 13);

        // the second price band, "100元以下"
        pickBand(list, 1);
        assertEquals("￥ 100元以下", ((TextView) list.findViewById(R.id.price_range)).getText().toString());
        goods = goods(recycler, 7);
        // The price is the assertion message, so a failing row names its price.
        for (GoodsEntity g : goods) assertTrue(g.getShop_price(), Double.parseDouble(g.getShop_price()) <= 100);

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts the next activity after a delay, so the test waits for it to appear. It
        // then takes it with getNextStartedActivity, which unlike peek consumes it.
        Host.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsNewJaneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(goods.get(0).getGoods_id(), ((GoodsJaneEntity) next.getSerializableExtra("intent_key1")).getGoods_id());
    }

    /**
     * Tile 6 opens the 360 list, which must hold exactly goods 1 and 5 in that order. Tile 5's
     * list carries one header, its banner.
     */
    @Test
    public void the360ListShowsOnlyGoodsWithA360ViewAndATagListItsBanner() {
        Activity cool = openTile(6);
        assertEquals(CoolListActivity.class, cool.getClass());
        List<String> ids = new ArrayList<>();
        for (GoodsEntity g : goods((RecyclerView) cool.findViewById(R.id.recycler_view), 2)) ids.add(g.getGoods_id());
        assertEquals("[1, 5]", ids.toString());

        Activity hot = openTile(5);
        RecyclerView recycler = (RecyclerView) hot.findViewById(R.id.recycler_view);
        goods(recycler, 4);
        assertEquals(1, ((HeaderFooterAdapter<?>) recycler.getAdapter()).getHeaderCount());
    }

    /**
     * A typed 100 to 200 range leaves 6 goods. A reversed range raises a toast and leaves those 6
     * in place. Band 0 clears the bounds, restores the label and brings back the first page of 10.
     */
    @Test
    public void aTypedRangeNarrowsAReversedOneIsRefusedAndTheFirstBandShowsAllAgain() {
        Activity list = openTile(0);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        typeRange(list, "100", "200");
        assertEquals("￥ 100-200", ((TextView) list.findViewById(R.id.price_range)).getText().toString());
        goods(recycler, 6);

        typeRange(list, "200", "100");
        assertEquals("价格区间不正确", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString());
        // Settling before the recount makes sure no delayed reload replaced the six goods after
        // the refusal.
        Host.settle(Duration.ofSeconds(1));
        goods(recycler, 6);

        // the server's first band is "全部": no bounds, and the label goes back to its name
        pickBand(list, 0);
        assertEquals("价格筛选", ((TextView) list.findViewById(R.id.price_range)).getText().toString());
        goods(recycler, 10);
    }

    /**
     * 99999999999 has 11 digits, past the 2,147,483,647 an int can hold. The range is refused, and
     * the unfiltered ten goods remain.
     */
    @Test
    public void aTypedPriceTooLargeForANumberIsRefusedAndTheListStays() {
        Activity list = openTile(0);
        typeRange(list, "100", "99999999999");
        assertEquals("价格区间不正确", ArticleTest.toast());
        goods((RecyclerView) list.findViewById(R.id.recycler_view), 10);
    }

    /**
     * Returns the content of the dialog fragment tagged "Dialog". The 500 ms settle gives it time
     * to be added after the click.
     */
    private static View openPricePopup(Activity list) {
        // the filter shows once the first page has brought it
        Host.await(() -> list.findViewById(R.id.filter_group).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.filter_group).performClick();
        Host.settle(Duration.ofMillis(500));
        return ((DialogFragment) list.getFragmentManager().findFragmentByTag("Dialog")).getView();
    }

    /**
     * The band is picked by child index, which equals its position only while every band is laid
     * out from the top of the popup's list.
     */
    private static void pickBand(Activity list, int place) {
        ((RecyclerView) openPricePopup(list).findViewById(R.id.recycler_view)).getChildAt(place).performClick();
    }

    /**
     * Fills both bounds and confirms, but does not wait. Callers either read the toast at once or
     * wait through goods.
     */
    private static void typeRange(Activity list, String min, String max) {
        View popup = openPricePopup(list);
        ((EditText) popup.findViewById(R.id.min_price)).setText(min);
        ((EditText) popup.findViewById(R.id.max_price)).setText(max);
        popup.findViewById(R.id.confirm).performClick();
    }

    /** Opens the category tab's tile at the given place and lets its list load. */
    private static Activity openTile(int place) {
        // Each call launches a new main screen, so one test can open several tiles.
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_category_page)).setChecked(true);
        GridView grid = (GridView) main.findViewById(R.id.frag_category_page).findViewById(R.id.gridview);
        // The tiles arrive from the server, so this waits until the tile at place exists before
        // clicking it.
        Host.await(() -> grid.getChildCount() > place);
        // The same value serves as the view's position and its id, since the handler may read
        // either.
        grid.performItemClick(grid.getChildAt(place), place, place);
        return Host.follow(main);
    }

    /** The list's goods once it holds the given number (the back end answers on its own threads). */
    @SuppressWarnings("unchecked")
    private static List<GoodsEntity> goods(RecyclerView recycler, int count) {
        HeaderFooterAdapter<GoodsEntity> adapter = (HeaderFooterAdapter<GoodsEntity>) recycler.getAdapter();
        // The wait is for an exact count, so asking for 13 after a first page of 10 blocks until
        // the second page is in.
        Host.await(() -> adapter.getItemCount() - adapter.getHeaderCount() == count);
        List<GoodsEntity> out = new ArrayList<>();
        // Header rows come first in the adapter, so reading starts at getHeaderCount().
        for (int i = adapter.getHeaderCount(); i < adapter.getItemCount(); i++) out.add(adapter.getItem(i));
        // The count is checked again so a shortfall fails with both the expected and actual
        // numbers.
        assertEquals(count, out.size());
        return out;
    }
}
