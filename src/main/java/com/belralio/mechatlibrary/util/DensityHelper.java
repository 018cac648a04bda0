/*
 * Converts density-independent pixels to screen pixels using the display density.
 */
package com.belralio.mechatlibrary.util;

import android.content.Context;

/**
 * dp to pixels for the screen's density.
 */
public class DensityHelper {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before truncating rounds the value: 15 dp at density 1.5 is 22.5, giving 23.
        return (int) (dpToPx(context, dip) + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
