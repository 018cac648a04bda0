/*
 * Reuses CategoryListAdapter's rows and storage. updateList only forwards to setList, so a null
 * list of children empties the grid.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;

import com.brivavo.buyinhand.entity.CategoryGetListResBean;

import java.util.List;

/**
 * Category tab: the grid of the selected category's children, one cell per child as in
 * CategoryListAdapter.
 */
public class CategoryGridAdapter extends CategoryListAdapter {

    public CategoryGridAdapter(Context context) {
        super(context);
    }

    public void updateList(List<CategoryGetListResBean> children) {
        setList(children);
    }
}
