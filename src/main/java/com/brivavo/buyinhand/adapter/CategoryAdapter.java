/*
 * Grid adapter that shows one square image per category entity, sized from the screen dimensions
 * so that two columns and three rows fit. The screen size is read once in the constructor and
 * reused for every row. Views are recycled through a holder stored in the view tag.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CategorySettingEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CategorySettingEntity> entities;
    private int screenWidth;
    private int screenHeight;

    public CategoryAdapter(Context context, List<CategorySettingEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
        screenWidth = ViewUtil.getScreenWidth(context);
        screenHeight = ViewUtil.getScreenHeight(context);
    }

    public CategorySettingEntity getEntity(int position) {
        // Returns null only when no list was given. getCount is 0 then, so getView is never
        // reached.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategorySettingEntity entity = getEntity(position);
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            // Inflated without a parent, so layout attributes on the item's root are not turned
            // into parent layout params.
            convertView = inflater.inflate(R.layout.category_setting_item,
                    null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams lp = viewHolder.imageView.getLayoutParams();
        // The space above the grid (40 + 19 dp) and the horizontal margin (20 dp) are subtracted
        // before dividing.
        int top  = (int) ViewUtil.dpToPx(context, 40f + 19f);
        int screenHeightTemp = screenHeight - top;
        int left = (int) ViewUtil.dpToPx(context, 20f);
        int screenWidthTemp = screenWidth - left;
        // The side is the smaller of a third of the free height and half of the free width.
        // Example: on a 1080 x 1920 screen where the offsets convert to 177 px and 60 px, the
        // height gives 1743 / 3 = 581 and the width gives 1020 / 2 = 510, so each image is 510 px
        // square.
        if ((screenHeightTemp / 3) >= (screenWidthTemp / 2)) {
            lp.height = lp.width = screenWidthTemp / 2;
        } else {
            lp.height = lp.width = screenHeightTemp / 3;
        }
        viewHolder.imageView.setLayoutParams(lp);
        // The drawable is set as the background, so it stretches to fill the square.
        viewHolder.imageView.setBackgroundDrawable(entity.getDrawable());
        return convertView;
    }

    class CategoryViewHolder {
        ImageView imageView;
    }
}
