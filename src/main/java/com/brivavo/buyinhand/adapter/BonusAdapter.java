/*
 * Binds bonus coupons to list rows. Each row shows one of two gift views, chosen by use type, plus
 * the coupon name and the amount with its first character enlarged. It also shows an expiry date
 * built from a timestamp in seconds and a tips line that depends on the minimum goods amount.
 * addData appends new coupons and skips any the list already holds.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.BonusEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BonusAdapter extends BaseListAdapter<BonusEntity> {
    protected LayoutInflater inflater;

    public BonusAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.preferential_list_item;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, BonusEntity item) {
        View explicitGift = holder.getView(R.id.explicit_gift);
        View implicitGift = holder.getView(R.id.implicit_gift);
        if ("2".equals(item.getUse_type())) {
            // Visibility is read first, so a view already in the wanted state is not set again.
            if (explicitGift.getVisibility() != View.GONE) {
                explicitGift.setVisibility(View.GONE);
            }
            if (implicitGift.getVisibility() != View.VISIBLE) {
                implicitGift.setVisibility(View.VISIBLE);
            }
        } else {
            if (explicitGift.getVisibility() != View.VISIBLE) {
                explicitGift.setVisibility(View.VISIBLE);
            }
            if (implicitGift.getVisibility() != View.GONE) {
                implicitGift.setVisibility(View.GONE);
            }
        }
        holder.setText2(R.id.name, item.getBonus_name());

        // Only the first character of the amount is set to 18, in dip units because of the true
        // flag; for an amount of 50, the 5 is enlarged.
        SpannableString ss = new SpannableString(item.getType_money() + "");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        ss.setSpan(ass, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.price).setText(ss);

        holder.setText2(R.id.valid_date, new SimpleDateFormat("有效期: yyyy年MM月dd日", Locale.getDefault())
                .format(new Date(Long.parseLong(item.getUse_end_date()) * 1000)));
        TextView coupon_tips = holder.getTextView(R.id.coupon_tips);
        if (!"0".equals(item.getMin_goods_amount())) {
            coupon_tips.setText(String.format("",
                    item.getMin_goods_amount()));
        } else {
            coupon_tips.setText(String.format("", ""));
        }
    }

    public final void addData(List<BonusEntity> list) {
        for (BonusEntity item : list) {
            // contains relies on BonusEntity equality and scans the whole list for each incoming
            // item.
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
