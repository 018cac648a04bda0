/*
 * Robolectric tests of search against the rule's local shop server. openSearch starts from a new
 * main window, opens SearchActivity from the home header and waits until the hot-word row is
 * visible. type then fills the box and fires the keyboard's search action. goods waits until a
 * result list holds exactly the expected number of goods rows and then returns them. Each
 * openSearch builds a fresh screen, so history that shows up again outlives the screen that made
 * it.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.SearchActivity;
import com.brivavo.buyinhand.activity.SearchResultActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.entity.GoodsEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a phone-sized screen, on which ten result rows fill more than the screen
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SearchTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void aKeywordListsMatchingGoodsPagesAndStaysInTheHistoryUntilCleared() {
        Activity search = openSearch();
        type(search, "充电");
        Activity result = Host.follow(search);
        assertEquals(SearchResultActivity.class, result.getClass());
        ListView list = (ListView) result.findViewById(R.id.mylist);
        // The first page holds exactly ten goods.
        goods(list, 10);
        // Selecting the last goods row scrolls to the end. goods(list, 11) then needs an eleventh
        // row, so the list must have loaded more.
        list.setSelection(9);
        // The goods name is the failure message, so a failure names the row that lacks the
        // keyword.
        for (GoodsEntity g : goods(list, 11)) assertTrue(g.getGoods_name(), g.getGoods_name().contains("充电"));

        search = openSearch();
        assertTrue(Host.texts(search.findViewById(R.id.historyParent)).contains("充电"));
        // the footer under the history clears it
        ListView history = (ListView) search.findViewById(R.id.history);
        history.getChildAt(history.getChildCount() - 1).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.historyParent).getVisibility());
        // and it stays empty when the screen opens again
        assertEquals(View.GONE, openSearch().findViewById(R.id.historyParent).getVisibility());
    }

    @Test
    public void aHotWordSearchesForItselfAndAnEmptyKeywordOpensNothing() {
        Activity search = openSearch();
        // The first child of search1 is the first hot word.
        TextView hot = (TextView) ((LinearLayout) search.findViewById(R.id.search1)).getChildAt(0);
        assertEquals("耳机", hot.getText().toString());
        hot.performClick();
        Activity result = Host.follow(search);
        // The result screen opens with the hot word already in its search box, and exactly one
        // good matches it.
        assertEquals("耳机", ((EditText) result.findViewById(R.id.search_input)).getText().toString());
        assertEquals("蓝牙降噪耳机 Air", goods((ListView) result.findViewById(R.id.mylist), 1).get(0).getGoods_name());

        // The search screen is still there after the hot-word search; an empty keyword must start
        // no screen.
        type(search, "");
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    private static Activity openSearch() {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        main.findViewById(R.id.frag_home_page).findViewById(R.id.heading_title_middle_text_1).performClick();
        Activity search = Host.follow(main);
        assertEquals(SearchActivity.class, search.getClass());
        // the hot words
        Host.await(() -> search.findViewById(R.id.search1).getVisibility() == View.VISIBLE);
        return search;
    }

    /** Types into the search box and presses the keyboard's search key. */
    private static void type(Activity search, String keyword) {
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.requestFocus();
        // Robolectric reports no focused view unless told
        shadowOf(search).setCurrentFocus(input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The results once there are the given number (the footer row holds no goods). */
    private static List<GoodsEntity> goods(ListView list, int count) {
        ListAdapter adapter = list.getAdapter();
        // The wait is for an exact count, so a page with too many or too few rows keeps it
        // waiting.
        Host.await(() -> adapter.getCount() - list.getFooterViewsCount() == count);
        List<GoodsEntity> out = new ArrayList<>();
        // ListView puts footer positions after the data, so the first count-minus-footers
        // positions are goods rows.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) out.add((GoodsEntity) adapter.getItem(i));
        assertEquals(count, out.size());
        return out;
    }
}
