/*
 * Opens the comment list for the item chosen in the goods dialog, reaching the context through the
 * parent listener's adapter.
 */
package com.brivavo.buyinhand.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.brivavo.buyinhand.activity.GoodsCommentListActivity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;

class CommentGoodsDialogListener implements DialogInterface.OnClickListener {
    final CommentClickListener parent;
    private final OrderEntity entity;

    CommentGoodsDialogListener(CommentClickListener commentClickListener, OrderEntity orderEntity) {
        parent = commentClickListener;
        entity = orderEntity;
    }

    /**
     * i is the tapped dialog row; it indexes getOrder_goods directly because the dialog's names
     * were built in that same order.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(parent.adapter.context,
                GoodsCommentListActivity.class);
        intent.putExtra("intent_key1", ((OrderGoodsEntity) entity.getOrder_goods()
                .get(i)).getGoods_id());
        parent.adapter.context.startActivity(intent);
    }

}
