/*
 * Binds a list of cart goods to list rows, each showing the goods name, its attribute text, a
 * "￥price x number" line and a thumbnail loaded with Glide. getView inflates a row only when no
 * recycled view is passed in, and stores the row's four views in a holder kept as the view's tag.
 * Later calls then only rebind text and image. A null list counts as empty in getCount.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CartGoodsEntity;

import java.util.List;

public class CartGoodsAdapter extends BaseAdapter {

    /**
     * Used in getView both for the default drawable and as the Glide context.
     */
    private Context context;
    private LayoutInflater inflater;

    private List<CartGoodsEntity> goods;

    public CartGoodsAdapter(Context context, List<CartGoodsEntity> goods) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods != null ? goods.size() : 0;
    }

    public CartGoodsEntity getGoods(int position) {
        // With a null list this returns null; with a list, a position outside 0..size-1 throws
        // from List.get.
        return goods != null ? goods.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entity is fetched once per call and supplies every field bound below.
        final CartGoodsEntity goods = getGoods(position);
        CartGoodsViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its views
        // are looked up once; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new CartGoodsViewHolder();
            convertView = inflater.inflate(R.layout.order_confirm_goods_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.args = (TextView) convertView.findViewById(R.id.goods_args);
            holder.property = (TextView) convertView.findViewById(R.id.property);
            convertView.setTag(holder);
        } else {
            holder = (CartGoodsViewHolder) convertView.getTag();
        }

        holder.name.setText(goods.getGoods_name());
        holder.args.setText(goods.getGoods_attr());
        // The small default image is set before the Glide load, so a reused row does not keep the
        // previous goods' picture while the new one loads.
        holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable
                .default_goods_image_small));
        // With a price of "12.50" and a number of "2", this shows "￥12.50 x 2".
        holder.property.setText("￥" + goods.getGoods_price() + " x " + goods.getGoods_number());

        Glide.with(context).load(goods.getGoods_thumb()).into(holder.image);

        return convertView;
    }

    /**
     * Holds the row's four views so findViewById runs only when a row is first inflated.
     */
    class CartGoodsViewHolder {
        public ImageView image;
        public TextView name;
        public TextView args;
        public TextView property;
    }
}
