/*
 * Lists bonus images, one ImageView per row. addBonuses appends only entries that are not already
 * present and then redraws. getView sets each image view's width through
 * CommonUtils.setImageViewWidthMinusMargin and loads the bonus image with this adapter's own
 * ImageLoader.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CartBonusEntity;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CartBonusAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CartBonusEntity> bonuses;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public CartBonusAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bonuses = new ArrayList<>();
        this.imageLoader = new ImageLoader(context);
    }

    public CartBonusEntity getBonus(int position) {
        return (null != bonuses) ? bonuses.get(position) : null;
    }

    @Override
    public int getCount() {
        return (null != bonuses) ? bonuses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBonus(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartBonusEntity bonus = getBonus(position);
        ViewHolder holder = null;
        // A recycled row keeps its holder in its tag, so the lookup of the image view runs only
        // when a row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.preferential_list_item, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.bonus_image);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The width is applied on every bind rather than only at inflation, so recycled views get
        // it as well.
        CommonUtils.setImageViewWidthMinusMargin(holder.imageView, context);
        imageLoader.displayWebp(holder.imageView, bonus.getImage());

        return convertView;
    }

    /**
     * The contains check relies on the entity's equals, and because each add is visible to later
     * checks, duplicates inside the argument are dropped too; existing items keep their positions.
     */
    public final void addBonuses(List<CartBonusEntity> bonuses) {
        for(CartBonusEntity bonus : bonuses)
            if (!this.bonuses.contains(bonus))
                this.bonuses.add(bonus);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /** 控件*/
    class ViewHolder {
        private ImageView imageView;

    }

}
