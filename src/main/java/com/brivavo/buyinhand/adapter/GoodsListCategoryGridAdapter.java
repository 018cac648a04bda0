/*
 * BaseAdapter that shows one CategoryEntity name per row with the platform's simple_list_item_1
 * layout. setData copies the list into the adapter's own storage but does not call
 * notifyDataSetChanged. After filling it, the caller has to notify or set the adapter for the grid
 * to change.
 */
package com.brivavo.buyinhand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavo.buyinhand.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of category names in the goods list's category grid.
 */
public class GoodsListCategoryGridAdapter extends BaseAdapter {

    private final List<CategoryEntity> categories = new ArrayList<>();

    /**
     * Copies the entries; does not notify the view.
     */
    public void setData(List<CategoryEntity> list) {
        categories.clear();
        // A null list throws here, after the old entries are already cleared.
        categories.addAll(list);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent's context, so the adapter keeps no context of its own.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(categories.get(position).getCat_name());
        return convertView;
    }
}
