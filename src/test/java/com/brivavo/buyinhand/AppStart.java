/*
 * Walks the launch path as a user sees it: the slogan page, the screen it leads to, an optional
 * category-settings step submitted with its right heading button, then the main window. After each
 * screen it prints the activity's class name and every text in its window. The main window is
 * drawn to a PNG, then each other bottom tab is chosen and printed in turn. Each Host.settle gives
 * a screen's timed switch room to happen before Host.follow picks up the next activity.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.brivavo.buyinhand.activity.CategorySettingsActivity;
import com.brivavo.buyinhand.activity.SloganPageActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): runs the app from its launcher to the main window against the
 * back-end replacement, prints what each screen shows and draws the main window to
 * target/main-window.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class AppStart {

    /**
     * The replacement back end is up before the slogan page starts, since every screen after it
     * loads from it.
     */
    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch(SloganPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show(screen);
        Host.settle(Duration.ofMillis(1500));
        screen = Host.follow(screen);
        show(screen);
        Host.settle(Duration.ofSeconds(5));
        screen = Host.follow(screen);
        // Category settings come up only on some runs; when they do, they are submitted so the
        // main window follows, otherwise the step is skipped.
        if (screen instanceof CategorySettingsActivity) {
            show(screen);
            screen.findViewById(R.id.heading_title_rt_btn).performClick();
            Host.settle(Duration.ofSeconds(2));
            screen = Host.follow(screen);
        }
        // The main window gets four seconds to load its first tab before it is printed and drawn.
        Host.settle(Duration.ofSeconds(4));
        Host.showCurrentTabOnly(screen);
        show(screen);
        // The returned file's path is printed so the drawing can be found after the run.
        File png = Host.png(screen, new File("target/main-window.png"));
        System.out.println("main window drawn to " + png.getPath());
        // The first tab was printed above; the four others are chosen one at a time, each given
        // two seconds to load.
        for (int tab : new int[] {R.id.radio_category_page, R.id.radio_find_page, R.id.radio_shopping_car,
                R.id.radio_user_profile}) {
            ((RadioButton) screen.findViewById(tab)).setChecked(true);
            Host.settle(Duration.ofSeconds(2));
            Host.showCurrentTabOnly(screen);
            show(screen);
        }
    }

    /**
     * Newlines inside a view's text are flattened so each view stays on one indented line under
     * the screen's class name.
     */
    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
