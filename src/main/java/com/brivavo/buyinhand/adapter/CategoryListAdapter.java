/*
 * BaseAdapter over its own copy of category beans. setList replaces the contents and notifies the
 * view. getView fills a recycled or newly inflated tab_category_list_item with the category name.
 * The list starts empty, so nothing shows until setList is called.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CategoryGetListResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tab: one row per category of /Category/getList, showing its name.
 */
public class CategoryListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Never null. setList copies into it rather than keeping the caller's list, so later changes
     * to that list are not seen.
     */
    private List<CategoryGetListResBean> categories = new ArrayList<CategoryGetListResBean>();

    public CategoryListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; null (a category without children) clears them.
     */
    public void setList(List<CategoryGetListResBean> list) {
        categories.clear();
        if (list != null)
            categories.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return categories.size();
    }

    public CategoryGetListResBean getItem(int position) {
        return categories.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, not a category id, so ids shift when the list is replaced.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder, so findViewById runs on every bind.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.tab_category_list_item, parent, false);
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getName());
        return convertView;
    }
}
