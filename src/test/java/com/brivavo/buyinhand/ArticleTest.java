/*
 * Tests the find tab's article list and an article's likes and comments against the replacement
 * server. The first test checks paging, label filtering, the ad header's link, opening an article,
 * liking it once, and posting a comment whose count comes back to the article through the activity
 * result. The second opens an article while the API host property points at a closed port and
 * checks the counts after two likes. assertSoon polls until a supplied value equals the expected
 * one and then asserts, so a timeout reports both values; login and toast are package-visible
 * helpers.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavo.buyinhand.activity.ArticleActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.HeaderFooterAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.ArticleEntity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class ArticleTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void findTabListsALabelPagesOnLikesOnceAndPostsAComment() {
        login("13800000000", "123456");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_find_page)).setChecked(true);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frag_find_page).findViewById(R.id.recycler_view);
        // The first page holds ten articles; scrolling to the end later raises the total to
        // twelve.
        assertSoon(10, () -> titles(list).size());
        // the ad header's link opens a topic
        assertSoon(1, () -> ((HeaderFooterAdapter<?>) list.getAdapter()).getHeaderCount());
        // Gives the header time to be laid out, so findViewByPosition(0) returns its view.
        Host.settle(Duration.ofMillis(100));
        // Position 0 is the header, whose image click starts a topic page with topicID=1 in its
        // extra.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.gifImageView).performClick();
        assertEquals("topicID=1", shadowOf(main).getNextStartedActivity().getStringExtra("intent_key1"));
        // A scroll far past the end reaches the bottom and makes the list load its next page.
        list.scrollBy(0, 100000);
        assertSoon(12, () -> titles(list).size());

        LinearLayout labels = (LinearLayout) main.findViewById(R.id.label_group);
        // The third label replaces the loaded pages with its own five articles, in this order.
        labels.getChildAt(2).performClick();
        assertSoon(Arrays.asList("智能手环一周实测", "手冲咖啡入门", "真丝围巾的保养", "香薰加湿器横评", "充电宝能带上飞机吗"), () -> titles(list));

        // Taps the first article under the header; its intent is kept to open the same article
        // again at the end.
        tap(list, 0);
        Intent open = shadowOf(main).peekNextStartedActivity();
        Activity article = Host.follow(main);
        final TextView likes = (TextView) article.findViewById(R.id.article_bottom_menu_zan_num);
        // The server's count of 41 shows first; one tap raises it to 42.
        assertSoon("41", () -> likes.getText().toString());
        article.findViewById(R.id.article_bottom_menu_zan).performClick();
        assertSoon("42", () -> likes.getText().toString());

        article.findViewById(R.id.article_bottom_menu_comment).performClick();
        Intent toComments = shadowOf(article).peekNextStartedActivity();
        final Activity comments = Host.follow(article);
        Host.settle(Duration.ofSeconds(1));
        // the count the article shows is that of the comments its list holds
        assertEquals("3", ((TextView) article.findViewById(R.id.article_bottom_menu_comment_num)).getText().toString());
        final RecyclerView listed = (RecyclerView) comments.findViewById(R.id.mylist);
        assertSoon(3, () -> listed.getAdapter().getItemCount());
        // The heading's right button opens the comment dialog; confirming it empty is refused with
        // a toast and leaves the dialog open for typing.
        comments.findViewById(R.id.heading_title_rt_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请输入评论内容", toast());
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("续航写得很清楚");
        dialog.findViewById(R.id.confirm).performClick();
        assertSoon(true, () -> Host.texts(comments.getWindow().getDecorView()).contains("续航写得很清楚"));
        comments.onBackPressed();
        // The comments screen's result is delivered by hand, as Robolectric doesn't pass it on,
        // and it raises the article's count from 3 to 4.
        shadowOf(article).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("4", ((TextView) article.findViewById(R.id.article_bottom_menu_comment_num)).getText().toString());

        // the like is the user's: a second visit shows it liked, counted once
        final Activity again = Host.launch(ArticleActivity.class, open);
        assertSoon("42", () -> ((TextView) again.findViewById(R.id.article_bottom_menu_zan_num)).getText().toString());
    }

    @Test
    public void aLikeAfterAFailedLoadLoadsTheCountsFirst() {
        login("13800000000", "123456");
        // The entry is built by hand rather than taken from the list, pointing at the
        // replacement's article 4.
        ArticleEntity entry = new ArticleEntity();
        entry.setArticle_id("4");
        entry.setTitle("跑步鞋的缓震科技");
        entry.setLink_url(ApiClientFactory.getBaseUrl() + "article/4");
        // the network is down while the article opens
        String host = System.getProperty("buyinhand.api.host");
        // Nothing listens on port 1, so the article's first loads fail; the old value is put back
        // in finally so the likes below reach the server.
        System.setProperty("buyinhand.api.host", "http://127.0.0.1:1");
        Activity article;
        try {
            article = Host.launch(ArticleActivity.class, new Intent().putExtra("intent_key1", entry));
            Host.settle(Duration.ofSeconds(1));
        } finally {
            System.setProperty("buyinhand.api.host", host);
        }
        final TextView likes = (TextView) article.findViewById(R.id.article_bottom_menu_zan_num);
        // The first tap after the failed load must end on the server's numbers, 17, and the second
        // on 18.
        article.findViewById(R.id.article_bottom_menu_zan).performClick();
        assertSoon("17", () -> likes.getText().toString());
        article.findViewById(R.id.article_bottom_menu_zan).performClick();
        assertSoon("18", () -> likes.getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (ArticleEntity a : ((BaseListAdapter<ArticleEntity>) list.getAdapter()).getItems()) out.add(a.getTitle());
        return out;
    }

    /** Taps an article's row; row 0 is the ad header. */
    private static void tap(RecyclerView list, int item) {
        // Adapter position item + 1 skips the header; the touch lands 10 pixels inside the row's
        // top-left corner.
        View row = list.getLayoutManager().findViewByPosition(item + 1);
        float x = row.getX() + 10, y = row.getY() + 10;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart go through the list's own touch handling, as a finger's tap
        // would, rather than calling performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void assertSoon(Object expected, Supplier<?> actual) {
        // The result of Host.await is ignored; the equality is asserted afterwards so a timeout
        // reports expected and actual.
        Host.await(() -> expected.equals(actual.get()));
        assertEquals(expected, actual.get());
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the toast's custom view by its content id; null when no toast has
        // been shown yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.content)).getText().toString();
    }

    /**
     * Logs in through the API and hands the fetched user info to the application, the same two
     * calls the app makes, with no screen involved.
     */
    static void login(String name, String password) {
        UserService users = ApiClientFactory.createService(UserService.class);
        String userId = users.userLogin(name, password).map(new HttpResultFunc<UserLoginResRootEntity>())
                .toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());
    }
}
