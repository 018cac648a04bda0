/*
 * Robolectric tests of the start-up chain, from the slogan screen through the welcome screen to
 * category choice or the main window, and of the feature guide's exit.
 * launchToTheScreenAfterWelcome starts the slogan screen, follows it to the welcome screen, and
 * returns whatever that opens next. One stub server serves the whole class.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import com.brivavo.buyinhand.activity.CategorySettingsActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.activity.SloganPageActivity;
import com.brivavo.buyinhand.activity.WelcomePageActivity;
import com.brivavo.buyinhand.feature.FeatureActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class StartChainTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void firstLaunchChoosesCategoriesAndTheSecondGoesStraightToTheMainWindow() {
        Activity screen = launchToTheScreenAfterWelcome();
        assertEquals(CategorySettingsActivity.class, screen.getClass());
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // the third tile is the sports category, "6"
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The title's right button confirms the chosen tile and moves on to the main window.
        screen.findViewById(R.id.heading_title_rt_btn).performClick();
        Host.settle(Duration.ofSeconds(2));
        screen = Host.follow(screen);
        assertEquals(SlidingMenuFragmentActivity.class, screen.getClass());

        // Running the same chain a second time must skip category choice, now that a choice is
        // stored.
        screen = launchToTheScreenAfterWelcome();
        assertEquals(SlidingMenuFragmentActivity.class, screen.getClass());
        Host.settle(Duration.ofSeconds(3));
        Host.showCurrentTabOnly(screen);
        // the home feed's first rows are the chosen category's goods, not the catalogue's first
        List<String> texts = Host.texts(screen.findViewById(R.id.frag_home_page));
        // texts.toString() is the failure message, so a failure prints everything that was
        // collected.
        assertTrue(texts.toString(), texts.contains("轻量跑步鞋"));
        assertFalse(texts.toString(), texts.contains("蓝牙降噪耳机 Air"));
    }

    /**
     * With no active network, the slogan screen must show the no-network toast and start nothing.
     * Once the saved NetworkInfo is restored, it must go on to the welcome screen within 1.5
     * seconds with no further action.
     */
    @Test
    public void aLaunchWithoutNetworkWaitsOnTheSloganAndGoesOnOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the same object can be restored afterwards.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity slogan = Host.launch(SloganPageActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.settle(Duration.ofMillis(1500));
        assertEquals("没有连接网络", ArticleTest.toast());
        assertNull(shadowOf(slogan).peekNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Host.settle(Duration.ofMillis(1500));
        assertEquals(WelcomePageActivity.class, Host.follow(slogan).getClass());
    }

    /**
     * Dragging left on guide page index 4 must start the main window, and only once, even though
     * two move events are sent.
     */
    @Test
    public void aSwipeOnTheGuidesLastPageOpensTheMainWindowOnce() {
        FeatureActivity guide = Host.launch(FeatureActivity.class, new Intent());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
        pages.setCurrentItem(4);
        Host.settle(Duration.ofSeconds(1));
        long time = SystemClock.uptimeMillis();
        // A down at x=300 and moves to 250 and 200, 10 ms apart, make a 100-pixel leftward drag.
        pages.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 250, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertEquals(SlidingMenuFragmentActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The queue is empty after one start, so the later move did not open the main window a
        // second time.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    /**
     * Launches the slogan screen with ACTION_MAIN, waits 1.5 s and follows it to the welcome
     * screen. It then waits 5 s and returns whatever the welcome screen opened.
     */
    private static Activity launchToTheScreenAfterWelcome() {
        Activity screen = Host.launch(SloganPageActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.settle(Duration.ofMillis(1500));
        screen = Host.follow(screen);
        assertEquals(WelcomePageActivity.class, screen.getClass());
        Host.settle(Duration.ofSeconds(5));
        return Host.follow(screen);
    }
}
