/*
 * Lists an order's goods in dlg_item2 rows, each showing the goods name and a had_comment badge.
 * The badge is visible only when is_reviews is "1". The caller's list object is kept and read
 * directly, so changes to it show after a notify. Row views are cached in a holder kept as the
 * tag.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderGoodsEntity> orders;

    public OrderGoodsAdapter(Context context, List<OrderGoodsEntity> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dlg_item2, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.text);
            holder.commentBadge = (TextView) convertView.findViewById(R.id.had_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(orders.get(position).getGoods_name());
        // Any value other than "1", including null, hides the badge, and the visibility checks
        // skip calls that would change nothing.
        if ("1".equals(orders.get(position).getIs_reviews())) {
            if (holder.commentBadge.getVisibility() != View.VISIBLE) {
                holder.commentBadge.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.commentBadge.getVisibility() != View.GONE) {
                holder.commentBadge.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        TextView commentBadge;
    }
}
