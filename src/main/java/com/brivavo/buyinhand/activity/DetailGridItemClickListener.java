/*
 * Opens GoodsNewDetailActivity for a tapped grid item. The images, goods and models already loaded
 * by the grid screen travel as extras. The tapped position goes under intent_key2 so the detail
 * screen can start on that item.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DetailGridItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsNewDetailGridViewActivity activity; // cache outer class

    DetailGridItemClickListener(GoodsNewDetailGridViewActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // pass data
        Intent intent = new Intent(activity.context,
                GoodsNewDetailActivity.class);
        intent.putExtra("intent_key1", activity.imageResult);
        intent.putExtra("intent_key2", position);
        intent.putExtra("intent_key3", activity.goods);
        intent.putExtra("intent_key4", activity.modelsResult);
        // CLEAR_TOP removes any screens above an existing GoodsNewDetailActivity instead of
        // stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
