/*
 * Opens the goods list for a tag tapped in the category grid, passing the tag bean at that grid
 * position under "intent_key2".
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.entity.CategoryGetListResBean;

class TagItemClickListener implements AdapterView.OnItemClickListener {
	final TabCategoryListFragment fragment;
	TagItemClickListener(TabCategoryListFragment tabCategoryListFragment) {
		fragment = tabCategoryListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryGetListResBean tag = fragment.gridAdapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(), GoodsListActivity.class);
		intent.putExtra("intent_key2", tag);
		// FLAG_ACTIVITY_SINGLE_TOP reuses a GoodsListActivity already at the top instead of
		// stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(intent);
	}
}
