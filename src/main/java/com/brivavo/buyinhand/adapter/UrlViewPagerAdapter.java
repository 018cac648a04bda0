package com.brivavo.buyinhand.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.compat.PagerImageView;

/**
 * Pager adapter whose pages are centred images that Glide loads from the strings in items, one
 * page per string.
 */
public class UrlViewPagerAdapter extends BaseViewPagerAdapter<String> {

    @Override
    protected View createView(final ViewGroup container, final int positon) {
        PagerImageView imageView = new PagerImageView(container.getContext(), null, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(container.getContext())
                .load(items.get(positon))
                .into(imageView);
        // Caching the view by position lets the base adapter re-attach it later, and remove it in
        // destroyItem, without loading it again.
        views.put(positon, imageView);
        return imageView;
    }
}
