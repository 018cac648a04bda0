/*
 * Handles a banner click by its type: "product" asks the poster to load product info, "web" opens
 * the web view activity, and "cat" opens the category goods list. The last two pass the banner URL
 * under "intent_key1", and any other type does nothing.
 */
package com.brivavo.buyinhand.viewpager;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.CateGoodsListActivity;
import com.brivavo.buyinhand.activity.UrlWebViewActivity;
import com.brivavo.buyinhand.entity.BannerEntity;

class BannerClickListener implements View.OnClickListener {

    final AutoScrollPoster poster;
    private final BannerEntity banner;

    BannerClickListener(AutoScrollPoster poster, BannerEntity banner) {
        this.poster = poster;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        try {
            // equals is called on the type, so a null type throws. The catch then turns the click
            // into a no-op, as it does for any failure to start an activity.
            if (banner.getType().equals("product")) {
                poster.loadProductInfo(banner.getUrl());
            } else if (banner.getType().equals("web")) {
                poster.getContext().startActivity(
                        new Intent(poster.getContext(), UrlWebViewActivity.class)
                                .putExtra("intent_key1", banner.getUrl()));
            } else if (banner.getType().equals("cat")) {
                Intent intent = new Intent(poster.getContext(), CateGoodsListActivity.class);
                intent.putExtra("intent_key1", banner.getUrl());
                poster.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
