package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class LikesTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void likedOnTheirPagesThenUnlikedAndFootprintCleared() {
        UserService users = ApiClientFactory.createService(UserService.class);
        String userId = users.userLogin("buyer02", "654321")
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        MWApplication.getInstance().login(users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());

        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(3));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frag_home_page).findViewById(R.id.recycler_view);
        for (int n = 0; n < 2; n++) {
            list.scrollToPosition(4 + n);
            Host.settle(Duration.ofSeconds(1));
            list.findViewHolderForAdapterPosition(4 + n).itemView.performClick();
            Host.settle(Duration.ofSeconds(2));
            Activity page = Host.follow(main);
            Host.settle(Duration.ofSeconds(2));
            page.findViewById(R.id.like_image).performClick();
            Host.settle(Duration.ofSeconds(2));
            System.out.println("page " + Host.texts(page.getWindow().getDecorView()));
        }
        main.findViewById(R.id.collection_group).performClick();
        Activity likes = Host.follow(main);
        Host.settle(Duration.ofSeconds(2));
        System.out.println("likes " + Host.texts(likes.getWindow().getDecorView()));
        likes.findViewById(R.id.delete).performClick();
        Host.settle(Duration.ofSeconds(2));
        System.out.println("likes " + Host.texts(likes.getWindow().getDecorView()));

        ((android.widget.RadioButton) main.findViewById(R.id.radio_find_page)).setChecked(true);
        Host.settle(Duration.ofSeconds(2));
        main.findViewById(R.id.frag_find_page).findViewById(R.id.heading_title_rt_image).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.footprint_group).performClick();
        Activity footprint = Host.follow(main);
        Host.settle(Duration.ofSeconds(2));
        System.out.println("fp " + Host.texts(footprint.getWindow().getDecorView()));
        footprint.findViewById(R.id.heading_title_rt_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.settle(Duration.ofSeconds(2));
        System.out.println("fp " + Host.texts(footprint.getWindow().getDecorView()));
    }
}
