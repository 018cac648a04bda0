/*
 * Handles the download button of a 360-view goods row. If the adapter's entry at this position is
 * marked "open", it opens Rotate360ShowActivity with the goods' 360 image value. Otherwise it
 * disables the button and starts a Rotate360Downloader, giving it the goods, the button and the
 * row layout.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.Rotate360ShowActivity;
import com.brivavo.buyinhand.entity.Rotate360GoodsEntity;
import com.brivavo.buyinhand.util.Rotate360Downloader;

class RotateDownloadClickListener implements View.OnClickListener {
    private final Rotate360GoodsEntity goods;
    final RotateGoodsAdapter adapter;
    private final RotateGoodsAdapter.ViewHolder holder;
    private final int position;

    RotateDownloadClickListener(RotateGoodsAdapter adapter, int position, Rotate360GoodsEntity goods, RotateGoodsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 如果可以点击
        if (adapter.goods.get(position).getStatus().equals("open")) {
            adapter.context.startActivity(new Intent(adapter.context, Rotate360ShowActivity.class).putExtra("intent_key1", goods.getGoods_360img()));
        } else {
            // 设置为不可点击
            holder.downloadView.setEnabled(false);
            new Rotate360Downloader(adapter.context,goods,holder.downloadView, holder.parentLayout).startDownload();
        }
    }
}
