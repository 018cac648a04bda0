// Small working replacement for the SlidingMenu library: the activity-side helper that puts an activity's content into a SlidingMenu.
package com.cyrerio.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyrerio.slidingmenu.lib.SlidingMenu;

/**
 * The activity's content view is moved into the SlidingMenu in onPostCreate, once a behind
 * (menu) view has been set; without one the activity stays as it is. Back closes an open menu,
 * and the open state survives a re-creation.
 */
public class SlidingHelper {

    private static final String KEY_MENU_OPEN = "SlidingHelper.menuOpen";
    private static final int SLIDING_CONTENT = 1;

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View behindView;
    private boolean attached;
    private boolean reopen;

    public SlidingHelper(Activity activity) {
        this.activity = activity;
    }

    private SlidingMenu menu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(activity);
        }
        return slidingMenu;
    }

    public void onCreate(Bundle savedInstanceState) {
        menu();
        reopen = savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_OPEN);
    }

    /**
     * Without a behind view this returns quietly and leaves the activity as it is, whereas the
     * library's activity helper throws IllegalStateException when setBehindContentView was not
     * called in onCreate.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (behindView == null) {
            return;
        }
        menu().attachToActivity(activity, SLIDING_CONTENT);
        attached = true;
        if (reopen) {
            menu().showMenu(false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPEN, slidingMenu != null && slidingMenu.isMenuShowing());
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        behindView = view;
        menu().setMenu(view);
    }

    public View findBehindViewById(int id) {
        return behindView == null ? null : behindView.findViewById(id);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }

    /** Called after the activity's setContentView; a new content view is moved in again. */
    public void attachView(View view, ViewGroup.LayoutParams params) {
        if (attached) {
            menu().attachToActivity(activity, SLIDING_CONTENT);
        }
    }
}
