package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.entity.UserInfoEntity;

/**
 * The left menu's list: a header with the user's avatar and name, and above it a pull-to-refresh
 * row. Pulling the list down from its top past the threshold and letting go asks the listener to
 * refresh; the owner calls onRefreshComplete() when done. A "load more" footer asks for the next
 * page when tapped, unless hidden.
 */
public class LeftMenuListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Told when the menu holding the list is opened or closed. */
    public interface MenuListener {
        void onOpened();

        void onClosed();
    }

    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    /** One of the states above; refreshHeaderState() shows it. */
    public int refreshState = DONE;

    private final LinearLayout refreshRow;
    private final ProgressBar progressBar;
    private final TextView tipsText;
    private final ImageView avatarView;
    private final TextView nameText;
    private final TextView footer;
    private final int threshold;
    private OnRefreshListener refreshListener;
    private float downY = -1;

    public LeftMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        int pad = threshold / 4;

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        refreshRow = new LinearLayout(context);
        refreshRow.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tipsText = new TextView(context);
        tipsText.setPadding(pad, pad, pad, pad);
        refreshRow.addView(progressBar);
        refreshRow.addView(tipsText);
        header.addView(refreshRow);

        LinearLayout userRow = new LinearLayout(context);
        userRow.setGravity(Gravity.CENTER_VERTICAL);
        userRow.setPadding(pad, pad, pad, pad);
        avatarView = new ImageView(context);
        avatarView.setImageResource(R.drawable.avatar);
        nameText = new TextView(context);
        nameText.setPadding(pad, 0, 0, 0);
        userRow.addView(avatarView, new LinearLayout.LayoutParams(threshold, threshold));
        userRow.addView(nameText);
        header.addView(userRow);
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setText(R.string.load_more);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
        refreshHeaderState();
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setUser(UserInfoEntity user) {
        nameText.setText(user.getNickname());
        Glide.with(getContext()).load(ApiClientFactory.getBaseUrl() + user.getAvatar_url())
                .placeholder(R.drawable.avatar).into(avatarView);
    }

    public void hideFooter() {
        footer.setVisibility(View.GONE);
    }

    public void onRefreshComplete() {
        refreshState = DONE;
        refreshHeaderState();
    }

    /** Shows refreshState in the refresh row: hidden when done. */
    public void refreshHeaderState() {
        refreshRow.setVisibility(refreshState == DONE ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(refreshState == REFRESHING ? View.VISIBLE : View.GONE);
        if (refreshState == RELEASE_TO_REFRESH) {
            tipsText.setText(R.string.release_to_refresh);
        } else if (refreshState == PULL_TO_REFRESH) {
            tipsText.setText(R.string.pull_to_refresh);
        } else if (refreshState == REFRESHING) {
            tipsText.setText(R.string.refreshing);
            refreshRow.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && refreshState != REFRESHING) {
                    int pull = (int) (ev.getY() - downY) / 2;
                    refreshState = pull <= 0 ? DONE : pull > threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                    refreshRow.setPadding(0, Math.max(0, Math.min(pull, 2 * threshold) - threshold / 2), 0, 0);
                    refreshHeaderState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (refreshState == RELEASE_TO_REFRESH) {
                    refreshState = REFRESHING;
                    refreshHeaderState();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (refreshState == PULL_TO_REFRESH) {
                    onRefreshComplete();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
