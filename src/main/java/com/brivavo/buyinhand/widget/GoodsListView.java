/*
 * Adds an auto-scrolling poster header to the refreshable list the first time banners arrive, and
 * replaces the posters' data on later calls.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.viewpager.AutoScrollPoster;

import java.util.List;

/**
 * The pull-to-refresh goods list with a row of scrolling posters on top.
 */
public class GoodsListView extends RefreshListView {

    private AutoScrollPoster posterView;

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the posters in a header row, added on the first call; null or empty leaves it as it
     * was.
     */
    public void setBanners(List<BannerEntity> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        if (posterView == null) {
            // Inflated against this list without being attached, so the header gets list layout
            // params. It is added only once and is not selectable.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.head_view_pager, this, false);
            posterView = (AutoScrollPoster) header.findViewById(R.id.head_viewpager);
            ViewUtil.applyBannerSize(posterView, getContext());
            addHeaderView(header, null, false);
        }
        // On every call, auto-scroll is stopped while the data is replaced and is started again
        // only after setData.
        posterView.stopAutoScroll();
        posterView.setData(banners);
        posterView.startAutoScroll();
    }
}
