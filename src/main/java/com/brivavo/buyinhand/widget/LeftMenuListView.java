/*
 * Builds a pull-to-refresh list for the left menu. Below the refresh row it adds a non-selectable
 * header with a square avatar and the nickname, and at the bottom a centred footer whose tap asks
 * the same OnRefreshListener for the next page. setUser() fills the header from a user entity.
 * hideFooter() takes the footer away once nothing more is to load. onRefreshComplete() ends a
 * refresh that the inherited touch handling started.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.entity.UserInfoEntity;

/**
 * The left menu's list: a pull-to-refresh list (RefreshListView) with a header showing the user's
 * avatar and name under the refresh row; the owner calls onRefreshComplete() when done. A
 * "load more" footer asks for the next page when tapped, unless hidden.
 */
public class LeftMenuListView extends RefreshListView {

    /** Told when the menu holding the list is opened or closed. */
    public interface MenuListener {
        void onOpened();

        void onClosed();
    }

    private final ImageView avatarView;
    private final TextView nameText;
    private final TextView footer;

    public LeftMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called before the user row is added, so the refresh row is header 0 and the user row
        // sits under it.
        initRefresh();
        // The avatar side is 60dp in pixels and the padding is a quarter of it; at density 2 that
        // is 120 px and 30 px.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        int pad = size / 4;

        LinearLayout userRow = new LinearLayout(context);
        userRow.setGravity(Gravity.CENTER_VERTICAL);
        userRow.setPadding(pad, pad, pad, pad);
        avatarView = new ImageView(context);
        avatarView.setImageResource(R.drawable.avatar);
        nameText = new TextView(context);
        nameText.setPadding(pad, 0, 0, 0);
        userRow.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        userRow.addView(nameText);
        addHeaderView(userRow, null, false);

        footer = new TextView(context);
        footer.setText(R.string.load_more);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshListener is the package-visible field set by setonRefreshListener; a tap
                // before a listener is set does nothing.
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
    }

    public void setUser(UserInfoEntity user) {
        // user must be non-null. The avatar URL is the API base URL with the user's avatar path
        // appended, and the avatar drawable stays in place until the image loads.
        nameText.setText(user.getNickname());
        Glide.with(getContext()).load(ApiClientFactory.getBaseUrl() + user.getAvatar_url())
                .placeholder(R.drawable.avatar).into(avatarView);
    }

    public void hideFooter() {
        footer.setVisibility(View.GONE);
    }

    public void onRefreshComplete() {
        finishRefresh();
    }
}
