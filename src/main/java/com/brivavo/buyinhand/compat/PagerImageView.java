/*
 * Registers its tap listener in the constructor, so the bar and timer passed in are held for the
 * view's lifetime.
 */
package com.brivavo.buyinhand.compat;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A zoomable page of the detail-image pager. A tap on the picture brings back the bottom bar
 * (description, page number, buttons) and restarts the timer that hides it again.
 */
public class PagerImageView extends PhotoView {

    public PagerImageView(Context context, final RelativeLayout bottomBar, final CountDownTimer hideTimer) {
        super(context);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Either argument may be null; each step is skipped on its own.
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                if (hideTimer != null) {
                    // Cancel then start restarts the countdown at full length, so the bar stays up
                    // a full interval after the latest tap.
                    hideTimer.cancel();
                    hideTimer.start();
                }
            }
        });
    }
}
