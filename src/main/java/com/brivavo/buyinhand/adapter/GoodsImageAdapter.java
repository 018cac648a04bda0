/*
 * Fills a grid with square thumbnails of goods images. addImages appends only images not already
 * in the list, judged by equals, and then notifies the grid. Each cell's side is a third of the
 * screen width after subtracting 8dp. Each cell first shows a placeholder, and then Glide loads
 * the image URL with "_100.jpg" appended.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsImageEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsImageAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsImageEntity> images;
    private LayoutInflater inflater;
    private int itemSize;

    public GoodsImageAdapter(Context context) {
        this.context = context;
        images = new ArrayList<GoodsImageEntity>();
        inflater = LayoutInflater.from(context);
        // The screen width is read once here, so a later width change does not resize the cells.
        itemSize = ViewUtil.getScreenWidth(context);
    }

    public GoodsImageEntity entityAt(int index) {
        // The list is created in the constructor, so an index outside its range throws rather than
        // returning null.
        return images == null ? null : images.get(index);
    }

    public void addImages(List<GoodsImageEntity> images) {
        for (GoodsImageEntity image : images) {
            // contains uses GoodsImageEntity.equals, and without an override only the same
            // instance counts as a duplicate.
            if (!this.images.contains(image)) {
                this.images.add(image);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return entityAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsImageEntity entity = entityAt(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.detail_gridview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // The cast applies before the integer division. For example, on a 1080px screen where 4dp
        // is 12px, (int)(1080 - 24.0) is 1056, and 1056 / 3 gives 352px for both sides.
        params.width = params.height = (int) (itemSize - 2.0F * ViewUtil.dpToPx(context, 4.0F)) / 3;
        holder.image.setLayoutParams(params);
        // The placeholder is reset first so a recycled cell does not show the previous image while
        // the new one loads.
        holder.image.setImageResource(R.drawable.default_goods_image_small);
        Glide.with(context).load(entity.getImg_url() + "_100.jpg").into(holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
