/*
 * Adds one view to the activity's decor view at construction: full width, as tall as the system
 * status-bar dimension, pinned to the top, and hidden until enabled. The enable methods switch its
 * visibility and record the flag. The resource methods set its background from a colour resource,
 * and the shorter-named methods only forward to them.
 */
package com.brivavo.buyinhand.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view the height of the status bar laid over
 * the top of the window's decor view. Call after the window was made translucent.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden, which matches the default false of statusBarTintEnabled.
        statusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarTintView);
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the view then gets
        // height 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        // res must be a colour resource id, since it is resolved with ContextCompat.getColor.
        statusBarTintView.setBackgroundColor(ContextCompat.getColor(statusBarTintView.getContext(), res));
    }

    /** Same as setStatusBarTintEnabled (only the status bar is tinted). */
    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    /** Same as setStatusBarTintResource. */
    public void setTintResource(int res) {
        setStatusBarTintResource(res);
    }

    public boolean isStatusBarTintEnabled() {
        return statusBarTintEnabled;
    }
}
