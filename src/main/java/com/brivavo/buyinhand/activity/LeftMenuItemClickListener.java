/*
 * Handles taps in the left menu list. Position 0 does nothing, and position 1 opens the profile
 * when a user is stored or the login screen otherwise. Other rows, except one whose position minus
 * 2 equals the adapter count, are marked selected, and the menu is closed so that
 * LeftMenuClosedListener swaps the content.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.util.DbQueries;

/**
 * Left Menu Item Click Listener
 */
class LeftMenuItemClickListener implements AdapterView.OnItemClickListener {

	final LeftMenuFragment fragment;

	LeftMenuItemClickListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) { //点击登录项
			if (DbQueries.queryUser() != null) { //已登录 跳转到个人信息页面
				if (fragment.getActivity() instanceof SlidingMenuFragmentActivity) {
					((SlidingMenuFragmentActivity) fragment.getActivity()).showUserProfile();
				}
			} else { //未登录 跳转到登录页面
				Intent intent = new Intent(fragment.getActivity(), NewLoginActivity.class);
				fragment.startActivity(intent);
			}
		} else if (fragment.menuAdapter.getCount() != position - 2 && position != 0 && position != 1) {
			//否则 跳转到商品列表页面
			fragment.isLoaded = true;
			// The offset of 2 matches LeftMenuClosedListener, so the highlighted item and the
			// loaded content use the same adapter index.
			fragment.menuAdapter.setSelectedPosition(position - 2);
			fragment.menuAdapter.notifyDataSetInvalidated();

			fragment.slidingMenu.setOnClosedListener(new LeftMenuClosedListener(this, position));

			fragment.slidingMenu.showContent();
		}
	}
}
