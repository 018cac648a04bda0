/*
 * Returns the tapped bonus to the calling screen and closes the bonus picker.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.entity.CartBonusEntity;

class BonusItemClickListener implements AdapterView.OnItemClickListener {

    final OrderUsePreferentialActivity activity;

    BonusItemClickListener(OrderUsePreferentialActivity orderUsePreferentialActivity) {
        this.activity = orderUsePreferentialActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is used as the adapter index exactly as given.
        CartBonusEntity bonus = activity.bonusAdapter.getItem(position);

        Intent intent = new Intent();
        // The caller reads the chosen CartBonusEntity under "intent_key1" and recognises this
        // reply by result code 14, set just below.
        intent.putExtra("intent_key1", bonus);
        // 设置返回数据
        activity.setResult(14, intent);
        // 关闭Activity
        activity.finish();
    }
}
