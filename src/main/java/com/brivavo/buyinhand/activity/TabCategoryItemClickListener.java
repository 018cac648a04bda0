/*
 * Item click handler of TabCategoryListFragment's list. It takes the CategoryGetListResBean at the
 * tapped position from listAdapter and starts GoodsListActivity with it under "intent_key1".
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.entity.CategoryGetListResBean;

/**
 * Opens the goods list for the tapped category.
 */
class TabCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final TabCategoryListFragment fragment;
	TabCategoryItemClickListener(TabCategoryListFragment tabCategoryListFragment) {
		fragment = tabCategoryListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list adapter directly, so the adapter order must match the rows
		// shown.
		CategoryGetListResBean category = fragment.listAdapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(), GoodsListActivity.class);
		intent.putExtra("intent_key1", category);
		// setFlags replaces any flags already on the intent rather than adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With FLAG_ACTIVITY_SINGLE_TOP, a GoodsListActivity already on top receives the intent
		// through onNewIntent instead of a new instance being created.
		fragment.startActivity(intent);
	}
}
