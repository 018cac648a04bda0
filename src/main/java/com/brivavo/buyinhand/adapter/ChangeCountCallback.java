/*
 * Completes a quantity change sent by GoodsCartAdapter.changeQuantity. Both paths first dismiss
 * the adapter's change dialog, which lets the next change request through. On success the row's
 * amount text moves one step in the direction of the action and the whole cart is reloaded; on
 * failure a toast shows the message.
 */
package com.brivavo.buyinhand.adapter;

import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class ChangeCountCallback implements ResultCallback{

    final GoodsCartAdapter adapter;
    private final TextView countView;

    private final String action;
    private final GoodsCartAdapter.CartItemViewHolder holder;
    ChangeCountCallback(GoodsCartAdapter adapter, TextView countView, String action, GoodsCartAdapter.CartItemViewHolder holder) {
        this.adapter = adapter;
        this.countView = countView;

        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object result) {
        adapter.changeDialog.dismiss();
        // The text still holds the old amount, because changeQuantity only sent the new value; the
        // text must parse as an integer or valueOf throws.
        int amount = Integer.valueOf(countView.getText().toString());
        if(action.equals("add")){
            countView.setText(String.valueOf(amount + 1));
            if(!holder.minusButton.isEnabled()){
                holder.minusButton.setEnabled(true);
            }
        }else if(action.equals("minus")){
            // Example: going from 2 to 1 disables minus, which matches the rule in
            // disableMinusIfOne that a quantity of one cannot be lowered.
            if(amount == 2){
                holder.minusButton.setEnabled(false);
            }
            countView.setText(String.valueOf(amount - 1));
        }

        /**
         * 修改数量后重新加载购物车
         */
        adapter.reloadCart();
    }

    @Override
    public void onError(String message) {
        adapter.changeDialog.dismiss();
        ToastUtil.showToast(adapter.context,message);
        /*
         * 请求失败后将数字复原；减少数量失败时禁用减号按钮
         */
        countView.setText(countView.getText());
        if("minus".equals(action)){
            holder.minusButton.setEnabled(false);
            holder.minusButton.setBackgroundResource(R.drawable.c_ic_minus);
        }
    }
}
