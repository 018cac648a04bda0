/*
 * Builds each navigator row by inflating tab_category_item, sizing its image and name views from
 * the screen width, and filling them with the entity's image (loaded by Glide) and name. The
 * screen width is read once in the constructor and reused on every bind. Rows are recycled through
 * a holder kept in the view's tag.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.AppNavigatorEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AppNavigatorAdapter extends BaseAdapter{

    private List<AppNavigatorEntity> items = new ArrayList<>();
    private Context context;
    /**
     * Spacing in dp taken off the screen width before it is halved; it is turned into pixels with
     * ViewUtil.dpToPx on each bind.
     */
    private int dpSpaceWidth=2;
    private int screenWidth;
    public AppNavigatorAdapter(Context context){
        this.context = context;
        screenWidth=ViewUtil.getScreenWidth(context);
    }

    public AppNavigatorEntity getNavigatorAt(int position){
        return items.get(position);
    }
    /**
     * Copies the entries into the adapter's own list, replacing the old ones; it does not call
     * notifyDataSetChanged, so the caller must do that before the list redraws.
     */
    public void setData(List<AppNavigatorEntity> items){
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getNavigatorAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigatorViewHolder holder;
        if(convertView == null){
            holder = new NavigatorViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_category_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.frame=(FrameLayout)convertView.findViewById(R.id.frame);
            convertView.setTag(holder);

        }else{
            holder = (NavigatorViewHolder) convertView.getTag();
        }
        // Sizes are set on every bind, for new and recycled rows alike. The cast applies before
        // the halving, so with a 1080 px screen and 6 px of spacing the width is 537 and the
        // height is 537*561/1146 = 262 by integer division.
        ViewGroup.LayoutParams layoutParams= holder.imageView.getLayoutParams();
        layoutParams.width=(int)(screenWidth-ViewUtil.dpToPx(context,dpSpaceWidth))/2;
        layoutParams.height=(layoutParams.width*561)/1146;
        holder.imageView.setLayoutParams(layoutParams);

        // The name view gets the same width and height as the image, so it covers the same area.
        ViewGroup.LayoutParams layoutParams1=holder.nameView.getLayoutParams();
        layoutParams1.width=(int)(screenWidth-ViewUtil.dpToPx(context,dpSpaceWidth))/2;
        layoutParams1.height=(layoutParams1.width*561)/1146;
        holder.nameView.setLayoutParams(layoutParams1);
        Glide.with(parent.getContext()).load(items.get(position).getImage()).into(holder.imageView);
        holder.nameView.setText(items.get(position).getName());
        return convertView;
    }

    /**
     * Holds the views looked up once at inflation, so recycled rows skip findViewById.
     */
    class NavigatorViewHolder{
        ImageView imageView;
        TextView nameView;
        FrameLayout frame;
    }
}
