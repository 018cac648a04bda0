/*
 * Shows a footprint list in a RecyclerView that mixes goods rows and separator rows in one list. A
 * separator is a FootprintGoods whose goods_id is "pin", and its goods_name is shown in day_text.
 * Every other entry shows a Glide-loaded thumbnail, the name, the shop price and a struck-through
 * market price. Each holder puts its own ItemClickListener on its root view, and that listener
 * passes the clicked position on only for goods rows. addGoods and clear change the list without
 * notifying, so the caller must do that.
 */
package com.brivavo.buyinhand.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.FootprintGoods;

import java.util.ArrayList;
import java.util.List;

public class FootprintAdapter extends RecyclerView.Adapter {
    private List<FootprintGoods> goods;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;

    public FootprintAdapter() {
        goods = new ArrayList<>();
    }

    public FootprintHolder createHolder(ViewGroup parent, int type) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        // Type 0 is a goods row, and any other type uses the pin layout.
        if (type == 0) {
            view = inflater.inflate(R.layout.admire_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.footprint_pin_item, parent, false);
        }
        return new FootprintHolder(view);
    }

    public void clear() {
        // No notify here, so the RecyclerView still shows the old rows until the caller notifies
        // it.
        goods.clear();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    public void bindHolder(FootprintHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            ImageView image = (ImageView) holder.findView(R.id.image);
            Glide.with(image.getContext()).load(goods.get(position).getGoods_thumb()).into(image);
            ((TextView) holder.findView(R.id.product_name)).setText(goods.get(position).getGoods_name());
            ((TextView) holder.findView(R.id.goods_shop_price))
                    .setText(goods.get(position).getShop_price());
            TextView marketPriceText = (TextView) holder.findView(R.id.goods_market_price);
            marketPriceText.setText(goods.get(position).getMarket_price());
            // setFlags replaces the paint's whole flag set with only the strike-through flag.
            marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            ((TextView) holder.findView(R.id.day_text)).setText(goods.get(position).getGoods_name());
        }
    }

    public void addGoods(List<FootprintGoods> goods) {
        this.goods.addAll(goods);
    }

    public boolean isGoodsItem(int position) {
        return getItemViewType(position) == 0;
    }

    /**
     * Returns null instead of throwing when the position is out of range, for example -1 or the
     * list size.
     */
    public FootprintGoods getGoods(int position) {
        FootprintGoods goods1 = null;
        try {
            goods1 = goods.get(position);
        } catch (Exception ex) {
        }
        return goods1;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    // "pin" entries are day separators, everything else is a goods item
    @Override
    public int getItemViewType(int position) {
        // Putting the constant first means a null goods_id counts as a goods row instead of
        // throwing.
        if ("pin".equals(goods.get(position).getGoods_id())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FootprintHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class FootprintHolder extends RecyclerView.ViewHolder {
        public FootprintHolder(View itemView) {
            super(itemView);
            // Binding the listener to this holder lets the click look up the holder's current
            // position instead of a position fixed at creation.
            itemView.setOnClickListener(new ItemClickListener(this));
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        private FootprintHolder holder;

        public ItemClickListener(FootprintHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is read at click time, so it follows inserts and removals made
                // since the row was bound.
                int position = holder.getAdapterPosition();
                if (isGoodsItem(position)) {
                    if (goods.size() > position - 1) {
                        clickListener.onItemClick(position);
                    }
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
