/*
 * Handles the home ad reply for the goods list. Only the first bottom-float entry is used, and
 * only while the fragment is still attached.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.AdsResEntity;

import java.util.List;

/**
 * The home ads of the goods list: the first bottom-float ad goes to the ad strip.
 */
class HomeAdCallback implements ResultCallback {
    final GoodsListFragment fragment;

    HomeAdCallback(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        List<AdsEntity> ads = ((AdsResEntity) result).getAdList().getBottomFloat();
        // A missing or empty bottom-float list shows nothing.
        if (fragment.isAdded() && ads != null && ads.size() > 0) {
            fragment.showAd(ads.get(0));
        }
    }
}
