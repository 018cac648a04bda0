/*
 * Swaps the main content fragment once the sliding menu has closed after a left-menu tap. It acts
 * only while the fragment's isLoaded flag is set. It re-enables sliding and shows HomeMenuFragment
 * for list position 2, or a GoodsListFragment for the matching category otherwise. It then clears
 * the flag so later closes do nothing.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;

import com.cyrerio.slidingmenu.lib.SlidingMenu;
import com.brivavo.buyinhand.R;

/**
 * SlidingMenu Close Listener
 */
class LeftMenuClosedListener implements SlidingMenu.OnClosedListener {

	final LeftMenuItemClickListener listener;

	private final int position;

	LeftMenuClosedListener(LeftMenuItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClosed() {
		if (listener.fragment.isLoaded) {
			Bundle bundle = new Bundle();
			bundle.putInt("intent_key6", 1500);
			if (listener.fragment.getActivity() instanceof SlidingMenuFragmentActivity) {
				((SlidingMenuFragmentActivity) listener.fragment.getActivity()).setSlidingEnabled(true);
			}
			//点击首页
			if (position == 2) {
				HomeMenuFragment mFrag = new HomeMenuFragment();
				mFrag.setArguments(bundle);
				listener.fragment.getFragmentManager()
						.beginTransaction()
						.replace(R.id.frag_home_page, mFrag)
						.commit();
			}
			else { //否则跳转到商品列表
				// List position minus 2 gives the adapter index: position 3, for example, loads
				// the category at index 1.
				bundle.putSerializable("intent_key1", listener.fragment.menuAdapter.getCategory(position - 2));
				GoodsListFragment mFrag = new GoodsListFragment();
				mFrag.setArguments(bundle);
				listener.fragment.getFragmentManager()
						.beginTransaction()
						.replace(R.id.frag_home_page, mFrag)
						.commit();
			}
			listener.fragment.isLoaded = false;
		}
	}
}
