/*
 * Lists promotion goods, each with an order button and a cart button. Their state depends on where
 * the shared promoteTime falls between the item's promote start and end dates, and on its stock.
 * setData replaces the items and promoteTime together and redraws. getView recycles rows through a
 * holder in the view tag and tags both buttons with the row position. The adapter is the click
 * listener for every button and forwards order as type 0 and cart as type 1 to
 * OnSpreadActionListener.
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
import com.brivavo.buyinhand.activity.BaseActivity;
import com.brivavo.buyinhand.entity.SpreadCatGoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class SpreadCatAdapter extends BaseAdapter implements View.OnClickListener{

    private List<SpreadCatGoodsEntity> items = new ArrayList<>();
    private BaseActivity activity;
    public SpreadCatAdapter(BaseActivity activity){
        this.activity = activity;
    }
    private OnSpreadActionListener listener;
    /**
     * Reference time that every row's promote dates are compared with; it stays 0 until setData.
     */
    private long promoteTime = Long.valueOf(0);
    /**
     * Any non-numeric value, null included, gives 0.
     */
    private long parseLongOrZero(String value){
        long longValue = 0;
        try{
            longValue = Long.parseLong(value);
        }catch(Exception e){

        }
        return longValue;
    }
    public SpreadCatGoodsEntity getSpreadItem(int position){
        return items.get(position);
    }
    public void setListener(OnSpreadActionListener listener){
        this.listener = listener;
    }
    /**
     * promoteTime is stored along with the copied list, so every row is judged against the same
     * time.
     */
    public void setData(List<SpreadCatGoodsEntity> items,long promoteTime){
        this.items.clear();
        this.items.addAll(items);
        this.promoteTime = promoteTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSpreadItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpreadViewHolder holder;
        if (convertView == null) {
            holder = new SpreadViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spread, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.shopPriceView = (TextView) convertView.findViewById(R.id.shop_price);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.market_price);
            holder.orderButton = (TextView) convertView.findViewById(R.id.order);
            holder.cartButton = (TextView) convertView.findViewById(R.id.cart);
            holder.descView = (TextView) convertView.findViewById(R.id.desc);
            // Set once at inflation; the position tag refreshed on each bind tells this one
            // listener which row was tapped.
            holder.orderButton.setOnClickListener(this);
            holder.cartButton.setOnClickListener(this);
            convertView.setTag(holder);
        }else{
            holder = (SpreadViewHolder) convertView.getTag();
        }
        final SpreadCatGoodsEntity spreadItem = items.get(position);
        holder.nameView.setText(spreadItem.getGoods_name());
        holder.shopPriceView.setText("￥" + spreadItem.getShop_price());
        holder.marketPriceView.setText("￥" + spreadItem.getMarket_price());
        holder.descView.setText(spreadItem.getGoods_selling_point());
        // Resets to the placeholder so a recycled row does not keep the previous image while Glide
        // loads.
        holder.imageView.setImageResource(R.drawable.default_goods_image_small);
        Glide.with(activity).load(spreadItem.getGoods_img()).into(holder.imageView);
        holder.orderButton.setTag(position);
        holder.cartButton.setTag(position);
        //check order button enable status, not promotion, disable. no stock, disable
        long startTime = parseLongOrZero(spreadItem.getPromote_start_date());
        long endTime = parseLongOrZero(spreadItem.getPromote_end_date());
        // The window includes both ends, so promoteTime 1500 with start 1000 and end 2000 is
        // inside. Missing dates parse to 0, giving a window of 0 to 0, so any positive promoteTime
        // falls into the ended branch.
        if(promoteTime >= startTime&&promoteTime<=endTime){
            // An unparsable goods_number counts as zero stock and shows the item as sold out.
            int stock = 0;
            try {
                 stock = Integer.parseInt(spreadItem.getGoods_number());
            }catch (Exception e){
                e.printStackTrace();
            }
            if(stock>0){
                holder.orderButton.setText("立即下单");
                holder.orderButton.setEnabled(true);
                holder.cartButton.setEnabled(true);
                holder.cartButton.setVisibility(View.VISIBLE);
            }else{
                holder.orderButton.setText("已售罄");
                holder.orderButton.setEnabled(false);
                holder.cartButton.setEnabled(false);
                holder.cartButton.setVisibility(View.GONE);
            }
        }else{
            // Before the start time the not-started text is shown, otherwise the ended text; in
            // both cases the buttons are disabled and cart is hidden.
            if(promoteTime<startTime) holder.orderButton.setText("活动未开始");
            else holder.orderButton.setText("活动已结束");
            holder.orderButton.setEnabled(false);
            holder.cartButton.setEnabled(false);
            holder.cartButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast back to the Integer position; clicks are dropped while no listener is
        // set.
        if(v.getId() == R.id.order){
            if(listener != null){
                listener.onSpreadAction(0, getSpreadItem((Integer) v.getTag()));
            }
        }else if(v.getId() == R.id.cart){
            if(listener != null){
                listener.onSpreadAction(1, getSpreadItem((Integer) v.getTag()));
            }
        }
    }

    /**
     * Holds the row's views, looked up once at inflation and reused on recycled rows.
     */
    class SpreadViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView shopPriceView;
        TextView marketPriceView;
        TextView orderButton;
        TextView cartButton;
        TextView descView;
    }
    public interface OnSpreadActionListener{
        /**
         * type is 0 from the order button and 1 from the cart button.
         */
        void onSpreadAction(int type, SpreadCatGoodsEntity item);
    }
}
