/*
 * Fills coupon rows from BonusEntity data, supplying the row layout and the bindItem step to the
 * BonusAdapter base. Each row shows one of two gift views chosen by use type, the coupon name, and
 * a price whose leading currency sign is resized. It also shows an end date turned from epoch
 * seconds into a formatted date, and a tip built from the minimum goods amount.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.BonusEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Coupon rows reuse BonusAdapter's binding but use their own row layout and the content filled in
 * by bindItem.
 */
public class CouponAdapter extends BonusAdapter {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override protected int getLayoutRes() {
        return R.layout.invalid_preferential_list_item;
    }

    @Override protected void bindItem(BaseViewHolder holder, int position, final BonusEntity item) {
        View explicitGift = holder.getView(R.id.explicit_gift);
        View implicitGift = holder.getView(R.id.implicit_gift);

        // Only a use type of exactly "2" shows the implicit gift view; any other value, including
        // null, shows the explicit one.
        if ("2".equals(item.getUse_type())) {
            explicitGift.setVisibility(View.GONE);
            implicitGift.setVisibility(View.VISIBLE);
        } else {
            explicitGift.setVisibility(View.VISIBLE);
            implicitGift.setVisibility(View.GONE);
        }

        holder.setText2(R.id.name, item.getBonus_name());

        SpannableString priceText = new SpannableString("￥" + item.getType_money());
        // The span covers index 0 to 1, which is just the "￥" sign; the true flag makes 18 a size
        // in dp rather than pixels.
        priceText.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.price).setText(priceText);

        // The end date is given in seconds since the epoch
        holder.setText2(R.id.valid_date, new SimpleDateFormat("有效期: yyyy年MM月dd日",
                Locale.getDefault()).format(new Date(
                Long.parseLong(item.getUse_end_date()) * 1000)));

        TextView tips = holder.getTextView(R.id.coupon_tips);
        // A minimum amount of "0" shows the no-threshold text. Any other value, such as "100",
        // gives "满100使用".
        if (!"0".equals(item.getMin_goods_amount())) {
            tips.setText(String.format("满%s使用", item.getMin_goods_amount()));
        } else {
            tips.setText(String.format("%s", "无门槛使用"));
        }
    }
}
