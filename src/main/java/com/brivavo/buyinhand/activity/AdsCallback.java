/*
 * Shows the first bottom-float ad on the home fragment when one arrives.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.AdsResEntity;

import java.util.List;

/**
 * The home ads: the first bottom-float ad goes to the ad strip.
 */
class AdsCallback implements ResultCallback {
    final HomeMenuFragment fragment;

    AdsCallback(HomeMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        List<AdsEntity> ads = ((AdsResEntity) result).getAdList().getBottomFloat();
        // Nothing is shown when the fragment is no longer added, or when the list is null or
        // empty.
        if (fragment.isAdded() && ads != null && ads.size() > 0) {
            fragment.showAd(ads.get(0));
        }
    }
}
