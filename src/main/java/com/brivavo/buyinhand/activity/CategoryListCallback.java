/*
 * Fills the category tab from the category-list reply. It stops the refresh spinner, gives the
 * tags to the grid adapter and the categories to the list adapter, and re-measures each view.
 * Failure only stops the spinner and shows the error.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CategoryGetListResEntity;
import com.brivavo.buyinhand.entity.CategoryTagsEntity;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.widget.ToastUtil;

class CategoryListCallback implements ResultCallback {
	final TabCategoryListFragment fragment;
	CategoryListCallback(TabCategoryListFragment tabCategoryListFragment) {
		fragment = tabCategoryListFragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.refreshLayout.setRefreshing(false);
		// The cast assumes the request named CategoryGetListResEntity as its result class; any
		// other type throws ClassCastException here.
		CategoryTagsEntity output = ((CategoryGetListResEntity) result).getResult();
		fragment.gridAdapter.setTags(output.getTag());
		CommonUtils.setGridViewHeight(fragment.gridView);
		fragment.listAdapter.setCategories(output.getCategory());
		CommonUtils.setListViewHeight(fragment.listView);
	}

	@Override
	public void onFailure(String errMsg) {
		fragment.refreshLayout.setRefreshing(false);
		ToastUtil.show(fragment.getActivity(), errMsg);
	}
}
