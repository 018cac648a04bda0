/*
 * Shows one RecyclerView row per order, with its order number and formatted add time. On every
 * bind the row rebuilds one sub-row for each ordered item, showing image, name, price and a review
 * button. onCreateViewHolder and onBindViewHolder pass straight to createItemHolder and
 * bindHolder. The inflater cached by createItemHolder is reused by bindHolder, so binding depends
 * on creation having run first. A click on an enabled review button reaches the registered
 * OnCommentClickListener with the item and its order id.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentAdapter extends RecyclerView.Adapter{
    private OnCommentClickListener listener;
    private LayoutInflater inflater;

    private List<OrderEntity> orders = new ArrayList<>();

    public OrderCommentAdapter(){

    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType){

        // Created lazily from the first parent's context and kept for every later row and sub-row.
        if(inflater == null) inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wait_comment_item, parent, false);
        return new BaseViewHolder(view);
    }

    public void bindHolder(BaseViewHolder viewHolder, final int position){
        viewHolder.getTextView(R.id.sn).setText(String.format("订单编号: %s", orders.get(position).getOrder_sn()));
        // A null or empty add time is passed to DateUtils.formatTimestamp as "".
        viewHolder.getTextView(R.id.time).setText(DateUtils.formatTimestamp(TextUtils.isEmpty(orders.get(position).getAdd_time())? "" : orders.get(position).getAdd_time()));
        LinearLayout linearLayout = (LinearLayout)viewHolder.getView(R.id.sub_content);
        // Recycled rows keep their old children, so sub-rows from the previously bound order are
        // removed first; without this, items from different orders would pile up in one row.
        linearLayout.removeAllViews();
        List<OrderGoodsEntity> orderGoodsList = orders.get(position).getOrder_goods();
        // A null goods list leaves the row with no sub-rows.
        if(orderGoodsList!= null) {
            for (final OrderGoodsEntity orderGoods : orderGoodsList) {
                View subItem = inflater.inflate(R.layout.wait_comment_sub_item, linearLayout, false);
                ImageView imageView = (ImageView) subItem.findViewById(R.id.image);
                Glide.with(imageView.getContext()).load(orderGoods.getGoods_img()).into(imageView);
                ((TextView)subItem.findViewById(R.id.name)).setText(orderGoods.getGoods_name());
                ((TextView) subItem.findViewById(R.id.shop_price)).setText(String.format("￥%s",orderGoods.getGoods_price()));
                Button commentButton = (Button) subItem.findViewById(R.id.to_comment);
                // Only an is_reviews value of exactly "0" enables the button with the show_comment
                // text; any other value, null included, disables it and shows had_comment.
                if("0".equals(orderGoods.getIs_reviews())){
                    commentButton.setEnabled(true);
                    commentButton.setText(viewHolder.itemView.getContext().getString(R.string.show_comment));
                }else {
                    commentButton.setEnabled(false);
                    commentButton.setText(viewHolder.itemView.getContext().getString(R.string.had_comment));
                }
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at click time, so one set after binding still
                        // receives clicks; position is the value captured when the row was bound.
                        if (listener != null) {
                            listener.onCommentClick(orderGoods, orders.get(position).getOrder_id());
                        }
                    }
                });
                linearLayout.addView(subItem);
            }
        }

    }

    public void setListener(OnCommentClickListener listener){
        this.listener = listener;
    }

    public interface OnCommentClickListener{
        void onCommentClick(OrderGoodsEntity goodsEntity, String order_id);

    }

    /**
     * Replaces the orders with a copy of the given list; no notify call is made here.
     */
    public void setOrders(List<OrderEntity> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }
}
