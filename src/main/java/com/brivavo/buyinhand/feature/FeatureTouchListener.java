/*
 * Watches drags on the introduction pager and, on the last page, turns a leftward drag into
 * opening SlidingMenuFragmentActivity and finishing FeatureActivity. ACTION_DOWN stores the start
 * X in the activity only when page 4 is showing, and ACTION_MOVE compares that value with the
 * current X.
 */
package com.brivavo.buyinhand.feature;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;

class FeatureTouchListener implements View.OnTouchListener {

    final FeatureActivity activity;

    FeatureTouchListener(FeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (activity.currentPage == 4) {
                    // Example: a press at x=300 that moves to x=285 gives 15 > 10, so the exit
                    // fires. A leftward drag of 10 pixels or less, or any rightward drag, does
                    // not. isFinishing stops later MOVE events from starting the activity again.
                    if (activity.touchStartX - event.getX() > 10 && !activity.isFinishing()) {
                        // 跳转至主页面
                        Intent it = new Intent();
                        it.setClass(activity.getApplicationContext(), SlidingMenuFragmentActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(it);
                        activity.finish();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The reset to 0 means a drag that began on an earlier page never triggers: 0
                // minus a non-negative X is never above 10.
                activity.touchStartX = 0;
                if (activity.currentPage == 4) {
                    activity.touchStartX = event.getX();
                }
                break;
        }
        // Returning false leaves the event to the ViewPager, so normal paging still works.
        return false;
    }
}
