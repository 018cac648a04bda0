/*
 * Builds the final after-sale screen. onCreateView inflates the layout, fills the result, reply
 * and attention texts from the record held by the host after-sale screen, and routes the
 * customer-service button to this fragment's onClick, which passes the tap to the host callback.
 * Both steps read the fields that BaseFragment.setCallback sets, so that call must come before the
 * view is created. Without it the texts keep the layout's values and a tap does nothing.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.AfterSaleEntity;
import com.brivavo.buyinhand.util.ViewUtil;

/**
 * Last after-sale step: the shop's reply and result, with a button to the customer service.
 */
public class AfterSaleDoneFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The null check on the callback makes a tap do nothing when setCallback was never called.
        if (v.getId() == R.id.customer_service && afterSaleCallback != null) {
            afterSaleCallback.onDone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_after_sale_done, container, false);

        TextView result = (TextView) root.findViewById(R.id.result);
        ViewUtil.requireViewId(result);
        TextView reply = (TextView) root.findViewById(R.id.reply_content);
        ViewUtil.requireViewId(reply);
        TextView attentionText = (TextView) root.findViewById(R.id.attention_text);
        ViewUtil.requireViewId(attentionText);
        // The done step is shown only for a bound record, so the host holds it by now.
        AfterSaleEntity afterSale = afterSaleSource != null ? afterSaleSource.getAfterSale() : null;
        if (afterSale != null) {
            result.setText(afterSale.getRemark());
            reply.setText(afterSale.getReply_content());
            attentionText.setText(afterSale.getAttention());
        }

        View service = root.findViewById(R.id.customer_service);
        ViewUtil.requireViewId(service);
        service.setOnClickListener(this);
        return root;
    }
}
