/*
 * Logs a buyer in through the API and MWApplication, then opens the main activity and walks its
 * five tabs, checking that each tab's fragment shows a known text from the test server. select
 * switches the tab and hides the others; assertShows searches the visible texts of one fragment.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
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

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class MainWindowTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void eachTabShowsItsFirstPageFromTheServer() {
        UserService users = ApiClientFactory.createService(UserService.class);
        // Logged in before launch, so the cart and profile tabs load the buyer's data when they
        // start.
        String userId = users.userLogin("buyer02", "654321")
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());

        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        // 3 s of looper time for the home page's first load.
        Host.settle(Duration.ofSeconds(3));
        assertShows(main, R.id.frag_home_page, "轻量跑步鞋");
        select(main, R.id.radio_category_page);
        assertShows(main, R.id.frag_category_page, "运动");
        select(main, R.id.radio_find_page);
        assertShows(main, R.id.frag_find_page, "降噪耳机怎么选");
        select(main, R.id.radio_shopping_car);
        assertShows(main, R.id.frag_shopping_car, "轻量跑步鞋");
        // The price is matched as shown, currency sign and suffix included.
        assertShows(main, R.id.frag_shopping_car, "￥329.00元");
        select(main, R.id.radio_user_profile);
        assertShows(main, R.id.frag_user_profile, "阿布");
    }

    private static void select(Activity main, int radio) {
        ((RadioButton) main.findViewById(radio)).setChecked(true);
        // 2 s lets the newly checked tab's fragment load from the server.
        Host.settle(Duration.ofSeconds(2));
        // Robolectric shows every tab's content; hiding the others keeps one tab's texts from
        // mixing with another's.
        Host.showCurrentTabOnly(main);
    }

    private static void assertShows(Activity main, int tab, String text) {
        // texts skips views that are not VISIBLE, so only the shown parts of the fragment count.
        List<String> texts = Host.texts(main.findViewById(tab));
        // contains on the list's string is a substring match: "运动" passes if any text includes it,
        // even inside a longer label.
        assertTrue(text + " not in " + texts, texts.toString().contains(text));
    }
}
