package com.brivavo.buyinhand.view;

import android.os.Build;
import android.view.View;

/**
 * Utility class for {@link #postToNextFrame(View, Runnable)} methods.
 */
public class ViewPoster {

    public static void postToNextFrame(View view, Runnable action) {
        // Jelly Bean is API 16. Only from that level has View postOnAnimation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(action);
        } else {
            // Older platforms: approximate one frame with a 16 ms delay
            view.postDelayed(action, 16);
        }
    }

}
