package com.brivavo.buyinhand.compat;

import android.os.Build;
import android.view.View;

/**
 * Posts a runnable to a view: through {@link View#postOnAnimation} on API 16 and
 * above, else with {@link View#postDelayed} and a 16 ms delay.
 */
public class ViewPostHelper
{
    public static void postOnNextFrame(final View v, final Runnable r)
    {
        // Below API 16, a 16 ms delay approximates one 60 fps frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.postOnAnimation(r);
        else
            v.postDelayed(r, 16L);
    }
}
