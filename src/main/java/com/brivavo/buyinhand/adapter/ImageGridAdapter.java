/*
 * Adapts a list of ImageStringEntity values to a grid of image cells, each showing its entity's
 * drawable. A missing list counts as empty. Cells are recycled through a holder kept in the view
 * tag, so findViewById runs only when a cell is inflated.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.ImageStringEntity;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private List<ImageStringEntity> entities;
    private LayoutInflater inflater;

    public ImageGridAdapter(Context context, List<ImageStringEntity> entities) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    public ImageStringEntity getEntity(int position) {
        // Returns null only when no list was given. getCount is 0 then, so no cell is requested.
        return entities == null ? null : entities.get(position);
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageStringEntity entity = getEntity(position);
        ImageGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ImageGridViewHolder();
            convertView = inflater.inflate(R.layout.service_grid_view_item,
                    parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries its holder, so only the drawable is replaced.
            viewHolder = (ImageGridViewHolder) convertView.getTag();
        }

        viewHolder.imageView.setImageDrawable(entity.getDrawable());
        return convertView;
    }

    class ImageGridViewHolder {
        ImageView imageView;
    }
}
