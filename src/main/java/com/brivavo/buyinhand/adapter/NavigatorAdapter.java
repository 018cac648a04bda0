/*
 * Backs a list or grid of navigation entries, each drawn as an icon with a name beneath. The
 * adapter owns its entry list, and setNavigators replaces its contents by copying. getView reuses
 * recycled rows through a holder stored as the view's tag, and loads each icon through Glide with
 * a default drawable as placeholder.
 */
package com.brivavo.buyinhand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.NavigatorEntity;

import java.util.ArrayList;
import java.util.List;

public class NavigatorAdapter extends BaseAdapter {

    /**
     * Starts empty and is never reassigned, so getCount and getItem never see null.
     */
    private List<NavigatorEntity> navigators;

    public NavigatorAdapter() {
        navigators = new ArrayList<>();
    }

    public NavigatorEntity getNavigator(int position) {
        return navigators.get(position);
    }

    /**
     * Clears, then copies, so later changes to the caller's list are not seen here. No change
     * notification is sent from this method, and a null argument throws from addAll after the old
     * entries are already gone.
     */
    public void setNavigators(List<NavigatorEntity> navigators) {
        this.navigators.clear();
        this.navigators.addAll(navigators);
    }

    @Override public int getCount() {
        return navigators.size();
    }

    @Override public Object getItem(int position) {
        return getNavigator(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        NavigatorViewHolder holder;

        if (convertView == null) {
            holder = new NavigatorViewHolder();
            // Inflating with the parent but not attaching gives the row the parent's layout
            // parameters while leaving adding it to the AdapterView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigate_view,
                    parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.navigate_image);
            holder.name = (TextView) convertView.findViewById(R.id.naviagte_name);
            convertView.setTag(holder);
        } else {
            holder = (NavigatorViewHolder) convertView.getTag();
        }

        // The icon is reset before Glide starts, so a reused row never briefly shows the previous
        // entry's icon.
        holder.icon.setImageResource(R.drawable.default_navi_icon);
        Glide.with(parent.getContext())
                .load(navigators.get(position).getIcon())
                .placeholder(R.drawable.default_navi_icon)
                .into(holder.icon);
        holder.name.setText(navigators.get(position).getName());

        return convertView;
    }

    class NavigatorViewHolder {
        ImageView icon;
        TextView name;
    }
}
