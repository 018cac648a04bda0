/*
 * A swipe-down on the profile screen reloads the user info through loadUserInfo; nothing here
 * stops the refresh indicator.
 */
package com.brivavo.buyinhand.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ProfileFragment fragment;

    ProfileRefreshListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadUserInfo();
    }
}
