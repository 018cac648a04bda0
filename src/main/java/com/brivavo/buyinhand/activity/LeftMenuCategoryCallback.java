/*
 * Prepares the category list for the left menu adapter. When no user is logged in, every category
 * is marked selected. A fixed home entry is always put first.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;
import com.brivavo.buyinhand.entity.CategoryArgsResEntity;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.List;

/**
 * Get Categories Callback
 */
class LeftMenuCategoryCallback implements ResultCallback {

	final NewLeftMenuFragment fragment;

	private final UserLoginInfoModel user;

	LeftMenuCategoryCallback(NewLeftMenuFragment fragment, UserLoginInfoModel user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onSuccess(Object resModel) {
		CategoryArgsResEntity entity = (CategoryArgsResEntity) resModel;
		List<CategoryArgsEntity> cateList = entity.getCategory();
		if (user == null) {
			//未登录 设置全部可见
			for (CategoryArgsEntity obj : cateList) {
				obj.setSelect("1");
			}
		}
		CategoryArgsEntity homeCateModel = new CategoryArgsEntity();
		// The home entry gets cat_id "0" and select "1", so it is always shown.
		homeCateModel.setCat_id("0");
		homeCateModel.setCat_name("首页");
		homeCateModel.setSelect("1");
		// Inserting at index 0 shifts every returned category down by one, so the home entry sits
		// at adapter index 0 and the first returned category at 1.
		cateList.add(0, homeCateModel);
		fragment.adapter.setCategories(cateList);
	}

	@Override
	public void onFailure(String errorMsg) {
		ToastUtil.show(fragment.getActivity(), errorMsg);
	}
}
