/*
 * Installed on the container once all frames are downloaded. When the goods status reads "open",
 * it starts Rotate360ShowActivity with the image base URL and the goods id as extras.
 */
package com.brivavo.buyinhand.util;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.Rotate360ShowActivity;

class Rotate360ClickListener implements View.OnClickListener {
    final DownloadProgressHandler handler;

    Rotate360ClickListener(DownloadProgressHandler handler) {
        this.handler = handler;
    }

    public void onClick(View v) {
        if(handler.owner.goods.getStatus().equals("open")){
			Intent intent = new Intent(handler.owner.context,Rotate360ShowActivity.class);
			intent.putExtra("intent_key1", handler.owner.goods.getGoods_360img());
			intent.putExtra("intent_key2", handler.owner.goods.getGoods_id());
			handler.owner.context.startActivity(intent);
        }
    }
}
