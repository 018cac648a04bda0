/*
 * Completes a removal started by GoodsCartAdapter.removeItem. Both outcomes dismiss the remove
 * dialog so another removal can start. On success the item at the position captured at bind time
 * is dropped locally, the list is redrawn and the cart totals are reloaded.
 */
package com.brivavo.buyinhand.adapter;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class RemoveCallback implements ResultCallback{
    final GoodsCartAdapter adapter;
    private final int position;
    RemoveCallback(GoodsCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        adapter.removeDialog.dismiss();
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();

        /**
         * 删除商品后重新加载购物车
         */
        adapter.reloadCart();
    }

    @Override
    public void onError(String message) {
        adapter.removeDialog.dismiss();
        ToastUtil.showToast(adapter.context, message);
    }
}
