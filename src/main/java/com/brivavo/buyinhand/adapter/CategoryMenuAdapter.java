/*
 * Backs a side menu list of categories, drawing each row's name, an icon chosen by category id,
 * and a highlight on one selected row. Callers replace the rows with setCategories and move the
 * highlight with setSelectedPosition. getView reads both values whenever a row is drawn, so a new
 * selection shows only once the list redraws its rows.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted until
     * this changes.
     */
    private int selectedPosition;
    private List<CategoryArgsEntity> categories;

    public CategoryMenuAdapter(Context context) {
        categories = new ArrayList<CategoryArgsEntity>();
        selectedPosition = 0;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the list, so the caller must trigger a redraw before the new highlight
     * appears.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the menu; a null argument throws NullPointerException.
     */
    public final void setCategories(List<CategoryArgsEntity> list) {
        categories.clear();
        for (CategoryArgsEntity categoryArgsEntity : list)
            categories.add(categoryArgsEntity);

        notifyDataSetChanged();
    }

    public CategoryArgsEntity getEntity(int position) {
        return categories != null ? categories.get(position) : null;
    }

    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public Object getItem(int position) {
        return getEntity(position);
    }

    public long getItemId(int position) {
        // The row position serves as the id, so an entry's id changes whenever the list is
        // replaced.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryArgsEntity entity = getEntity(position);
        CategoryViewHolder holder;
        // Inflates a row only when there is no recycled view to reuse, then caches its three child
        // views in a tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.new_left_menu_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.leftmenu_icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.title.setText(entity.getCat_name());

        // Chooses the unselected icon by category id; only ids 0, 1, 5, 6, 7 and 8 set an icon, so
        // any other id keeps the image the view already holds.
        if (entity.getCat_id().equals("0"))
            holder.icon.setImageResource(R.drawable.leftmenu_shouye_yl);
        else if (entity.getCat_id().equals("1"))
            holder.icon.setImageResource(R.drawable.leftmenu_shuma_yl);
        else if (entity.getCat_id().equals("5"))
            holder.icon.setImageResource(R.drawable.leftmenu_miaonv_yl);
        else if (entity.getCat_id().equals("6"))
            holder.icon.setImageResource(R.drawable.leftmenu_yundong_yl);
        else if (entity.getCat_id().equals("7"))
            holder.icon.setImageResource(R.drawable.leftmenu_shenghuo_yl);
        else if (entity.getCat_id().equals("8"))
            holder.icon.setImageResource(R.drawable.leftmenu_lipin_yl);

        // This branch runs only when selectedPosition equals position, so
        // categories.get(selectedPosition) is this same entity, and its highlighted icon replaces
        // the one set above.
        if (selectedPosition == position) {
            // The colour is in ARGB form: alpha 0x0d gives a faint tint, while the else branch
            // sets fully transparent black to clear a reused row's highlight.
            holder.layout.setBackgroundColor(Color.parseColor("#0dfafafa"));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));

            if (categories.get(selectedPosition).getCat_id().equals("0"))
                holder.icon.setImageResource(R.drawable.leftmenu_shouye);
            else if (categories.get(selectedPosition).getCat_id().equals("1"))
                holder.icon.setImageResource(R.drawable.leftmenu_shuma);
            else if (categories.get(selectedPosition).getCat_id().equals("5"))
                holder.icon.setImageResource(R.drawable.leftmenu_miaonv);
            else if (categories.get(selectedPosition).getCat_id().equals("6"))
                holder.icon.setImageResource(R.drawable.leftmenu_yundong);
            else if (categories.get(selectedPosition).getCat_id().equals("7"))
                holder.icon.setImageResource(R.drawable.leftmenu_shenghuo);
            else if (categories.get(selectedPosition).getCat_id().equals("8"))
                holder.icon.setImageResource(R.drawable.leftmenu_lipin);
        } else {
            holder.layout.setBackgroundColor(Color.parseColor("#00000000"));
            holder.title.setTextColor(context.getResources().getColor(R.color.brivavo_main_content));
        }
        return convertView;
    }

    /**
     * Holds a row's child views so each inflated view is searched only once.
     */
    class CategoryViewHolder {
        public ImageView icon;
        public TextView title;
        private RelativeLayout layout;
    }
}
