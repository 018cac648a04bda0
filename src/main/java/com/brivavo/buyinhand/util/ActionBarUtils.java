/*
 * Reaches a platform-specific ActionBar method by reflection, so the app still runs on platforms
 * that lack it.
 */
package com.brivavo.buyinhand.util;

import android.app.ActionBar;

/**
 * Action bar set-up for the SmartBar main window.
 */
public class ActionBarUtils {

    /**
     * Puts the action bar's tabs at the bottom of the screen on platforms whose ActionBar has
     * setTabsShowAtBottom(boolean); elsewhere the tabs stay under the title.
     */
    public static void configureActionBar(ActionBar actionBar, boolean tabsAtBottom) {
        try {
            // getMethod throws NoSuchMethodException when the method is missing, and invoke throws
            // on a null actionBar; both end in the catch below.
            ActionBar.class.getMethod("setTabsShowAtBottom", boolean.class).invoke(actionBar, tabsAtBottom);
        } catch (Exception e) {
            // no bottom tabs on this platform
        }
    }
}
