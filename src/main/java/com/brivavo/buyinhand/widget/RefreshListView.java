/*
 * Extends ListView with a pull state machine driven from onTouchEvent. A touch at the top of the
 * list fixes a start y; each move turns half the drag distance into one of the state constants and
 * a top padding for the refresh row; release either starts a refresh or collapses the row. The
 * list is its own scroll listener, which raises onLoadMore. Until initRefresh() runs, refreshRow
 * stays null and touches and display behave like a plain list.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

/**
 * A list with pull to refresh. After initRefresh() it has a refresh row on top: pulled down from
 * its top past a threshold and let go, the list shows "refreshing" and asks the listener to
 * refresh; finishRefresh() puts the row away. Coming to rest on the last row asks for more.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public static final int RELEASE_TO_REFRESH = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;

    /** One of the states above; refreshHeaderView() shows it. */
    public int state = DONE;

    private LinearLayout refreshRow;
    private ProgressBar progressBar;
    private TextView tipsText;
    private final int threshold;
    OnRefreshListener refreshListener;
    /**
     * Y of the touch that began the pull, or -1 while no pull is being tracked.
     */
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels; pulls longer than this arm the refresh, for example 90 px at density
        // 1.5.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        setOnScrollListener(this);
    }

    /** Adds the refresh row as the first row of the list. */
    public void initRefresh() {
        refreshRow = new LinearLayout(getContext());
        refreshRow.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        tipsText = new TextView(getContext());
        tipsText.setPadding(threshold / 4, threshold / 4, threshold / 4, threshold / 4);
        refreshRow.addView(progressBar);
        refreshRow.addView(tipsText);
        addHeaderView(refreshRow, null, false);
        refreshHeaderView();
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void finishRefresh() {
        state = DONE;
        refreshHeaderView();
    }

    /** Shows state in the refresh row: hidden when done. */
    public void refreshHeaderView() {
        if (refreshRow == null) {
            return;
        }
        // A hidden row keeps its place in the list but takes no height.
        tipsText.setVisibility(state == DONE ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        // Padding for the two pulling states is set by onTouchEvent right after this call.
        if (state == DONE) {
            refreshRow.setPadding(0, 0, 0, 0);
        } else if (state == RELEASE_TO_REFRESH) {
            tipsText.setText(R.string.release_to_refresh);
        } else if (state == PULL_TO_REFRESH) {
            tipsText.setText(R.string.pull_to_refresh);
        } else if (state == REFRESHING) {
            tipsText.setText(R.string.refreshing);
            refreshRow.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshRow == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag only counts as a pull when it starts with the first row on screen.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Lets a drag that began lower down become a pull once the list has scrolled back
                // to its top.
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                // While refreshing, further drags still scroll the list but leave the state and
                // the row alone.
                if (downY >= 0 && state != REFRESHING) {
                    // Half the finger's travel, with the cast applied before the integer division.
                    // At density 1.5 (threshold 90), a 200 px drag gives pull 100 and
                    // RELEASE_TO_REFRESH, a 60 px drag gives 30 and PULL_TO_REFRESH, and dragging
                    // upward gives DONE.
                    int pull = (int) (ev.getY() - downY) / 2;
                    state = pull <= 0 ? DONE : pull > threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                    refreshHeaderView();
                    // Top padding is the pull capped at twice the threshold, minus half the
                    // threshold, floored at 0: pull 100 gives 55 px, pull 30 gives 0, and any pull
                    // above 180 gives 135.
                    refreshRow.setPadding(0, Math.max(0, Math.min(pull, 2 * threshold) - threshold / 2), 0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // Cancel is handled like release, so an interrupted gesture can still start a
                // refresh.
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    refreshHeaderView();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULL_TO_REFRESH) {
                    finishRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once headers or footers exist, getAdapter() returns the wrapping adapter, so its count
        // and the last visible position both include them. The call repeats every time scrolling
        // comes to rest at the bottom.
        if (scrollState == SCROLL_STATE_IDLE && refreshListener != null && getAdapter() != null
                && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
