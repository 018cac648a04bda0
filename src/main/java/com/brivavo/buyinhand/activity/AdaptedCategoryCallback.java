/*
 * Handles the category-list response for the NewLeftMenuFragmentAdaptedSb menu. When no login
 * model was given it marks every category selected, then prepends a fixed home entry with id "0"
 * and hands the list to the owner's adapter; a failure only shows the message as a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;
import com.brivavo.buyinhand.entity.CategoryArgsResEntity;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.List;

class AdaptedCategoryCallback implements ResultCallback {

    final NewLeftMenuFragmentAdaptedSb owner;
    private final UserLoginInfoModel entity;

    AdaptedCategoryCallback(NewLeftMenuFragmentAdaptedSb owner, UserLoginInfoModel entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onSuccess(Object t) {
        CategoryArgsResEntity entity1 = (CategoryArgsResEntity) t;
        List<CategoryArgsEntity> data = entity1.getCategory();
        // A null login model means every returned category gets select "1"; otherwise the flags
        // stay exactly as the server sent them.
        if (entity == null) {
            for (CategoryArgsEntity item : data) {
                item.setSelect("1");
            }
        }

        // The home row is built on each success, always selected and inserted at index 0, so three
        // returned categories reach the adapter as four entries.
        CategoryArgsEntity item = new CategoryArgsEntity();
        item.setCat_id("0");
        item.setCat_name("首  页");
        item.setSelect("1");
        data.add(0, item);
        owner.adapter.setCategories(data);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(owner.getActivity(), message);

    }
}
