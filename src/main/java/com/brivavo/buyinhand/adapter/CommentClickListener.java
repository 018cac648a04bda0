/*
 * Starts commenting on an order's goods. An order with exactly one item opens that item's comment
 * list directly. Any other count first shows a dialog for picking an item, and
 * CommentGoodsDialogListener handles the choice.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.BaseActivity;
import com.brivavo.buyinhand.activity.GoodsCommentListActivity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;

public class CommentClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    public CommentClickListener(OrderListAdapter orderListAdapter, OrderEntity orderEntity) {
        adapter = orderListAdapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        // 发表评论
        if (entity.getOrder_goods().size() != 1) {
            CharSequence charsequence[] = new CharSequence[entity.getOrder_goods().size()];
            // Names are stored in goods-list order, so the dialog's index maps straight back to
            // the same item; with three goods, picking the second gives index 1.
            for (int i = 0; i < entity.getOrder_goods().size(); i++) {
                charsequence[i] = ((OrderGoodsEntity) entity.getOrder_goods().get(i)).getGoods_name();
            }

            BaseActivity.showSelectDialog(adapter.context,
                    adapter.context.getResources().getString(
                            R.string.choose_goods_id_dialog_title),
                    charsequence,
                    0,
                    new CommentGoodsDialogListener(this, entity));
            return;
        } else {
            Intent intent = new Intent(adapter.context,
                    GoodsCommentListActivity.class);
            intent.putExtra("intent_key1",
                    ((OrderGoodsEntity) entity.getOrder_goods().get(0)).getGoods_id());
            adapter.context.startActivity(intent);
        }
    }

}
