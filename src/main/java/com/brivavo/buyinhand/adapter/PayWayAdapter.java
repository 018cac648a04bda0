/*
 * Lists payment methods as radio rows with a default choice. checkedStates maps row positions, as
 * strings, to flags; both the constructor and setPayments reset it so that only "0" is true, which
 * makes the first payment selected to begin with. getView binds the title, an icon chosen by pay
 * code and the checked flag, and attaches a PayClickListener that rewrites the flags and triggers
 * a redraw.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CartPaymentEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayWayAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<CartPaymentEntity> payments;
    /**
     * Package-visible because PayClickListener edits it directly.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

    public PayWayAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        payments = new ArrayList<>();
        // 设置第一个为默认值
        checkedStates.put("0", true);
    }

    public CartPaymentEntity getPayment(int position) {
        return (null != payments) ? payments.get(position) : null;
    }

    @Override
    public int getCount() {
        return (null != payments) ? payments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPayment(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartPaymentEntity payment = getPayment(position);
        PayViewHolder holder = null;
        if (convertView == null) {
            holder = new PayViewHolder();
            convertView = inflater.inflate(R.layout.order_pay_way_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.pay_title);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobtn);
            holder.iconView = (ImageView) convertView.findViewById(R.id.pay_image);

            convertView.setTag(holder);

        } else {
            holder = (PayViewHolder) convertView.getTag();
        }
        // Sizes the radio button's left compound drawable to 22dp square. setCompoundDrawables is
        // used because it keeps the bounds set just before, which the intrinsic-bounds variant
        // would replace.
        Drawable[] drawables = holder.radioButton.getCompoundDrawables();
        Drawable left = drawables[0];
        left.setBounds(0, 0, (int) ViewUtil.dpToPx(context, 22.0F), (int) ViewUtil.dpToPx(context, 22.0F));
        holder.radioButton.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
        holder.titleView.setText(payment.getPay_name());
        // A new listener is attached on every bind because a recycled row may now show a different
        // position.
        holder.radioButton.setOnClickListener(new PayClickListener(this, position, holder));

        // A missing or false flag is stored as false, so every drawn row has a key that
        // PayClickListener's reset loop will clear.
        boolean res = null != checkedStates.get(String.valueOf(position)) && checkedStates.get(String.valueOf(position));
        if (!res) {
            checkedStates.put(String.valueOf(position), false);
            res = false;
        }
        holder.radioButton.setChecked(res);

        // equals is called on the pay code itself, so each payment must have a non-null code.
        if (payment.getPay_code().equals("alipay"))
            holder.iconView.setImageResource(R.drawable.order_alipal);
        else if (payment.getPay_code().equals("cod"))
            holder.iconView.setImageResource(R.drawable.order_cod);
        else if (payment.getPay_code().equals("wxpay"))
            holder.iconView.setImageResource(R.drawable.order_wechat);
        else if (payment.getPay_code().equals("4"))
            holder.iconView.setImageResource(R.drawable.order_unionpay);

        return convertView;
    }

    /**
     * Replaces the list with a copy of the given items and resets the selection to the first row,
     * so a choice made in a previous list does not carry over.
     */
    public final void setPayments(List<CartPaymentEntity> payments) {
        this.payments.clear();
        for (CartPaymentEntity payment : payments)
            this.payments.add(payment);
        checkedStates.clear();
        checkedStates.put("0", true);
        notifyDataSetChanged();
    }

    /** 控件*/
    class PayViewHolder {
        public TextView titleView;
        public RadioButton radioButton;
        private ImageView iconView;

    }

}
