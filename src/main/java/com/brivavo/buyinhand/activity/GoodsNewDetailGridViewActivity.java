/*
 * Shows a product's images as a thumbnail grid and reopens the full-screen detail screen at the
 * tapped image. It receives the image result, goods and models result under keys 1, 3 and 4. It
 * passes all three back, along with the tapped position under key 2.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsImageAdapter;
import com.brivavo.buyinhand.entity.GoodsGetProductImageResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;

public class GoodsNewDetailGridViewActivity extends HeaderBaseActivity {
    private GridView gridView;
    private GoodsImageAdapter gridAdapter;

    GoodsGetProductImageResEntity imageResult;
    GoodsJaneEntity goods;
    GoodsGetProductModelsResEntity modelsResult;

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridAdapter = new GoodsImageAdapter(activity);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent newIntent = new Intent(activity, GoodsNewDetailActivity.class);
                newIntent.putExtra("intent_key1", imageResult);
                newIntent.putExtra("intent_key2", position);
                newIntent.putExtra("intent_key3", goods);
                newIntent.putExtra("intent_key4", modelsResult);
                // CLEAR_TOP removes any activities sitting above an existing detail screen in the
                // task. Moving between the two screens therefore does not stack copies.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            }
        });
    }

    /**
     * Must run after initViews, which creates gridAdapter.
     */
    private void initData() {
        imageResult = (GoodsGetProductImageResEntity) getIntent().getSerializableExtra("intent_key1");
        goods = (GoodsJaneEntity) getIntent().getSerializableExtra("intent_key3");
        modelsResult = (GoodsGetProductModelsResEntity) getIntent().getSerializableExtra("intent_key4");
        gridAdapter.addImages(imageResult.getImage());
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is set before calling super because HeaderBaseActivity.shouldInit runs
        // initHeader, which looks up header views in this layout.
        setContentView(R.layout.detail_grid_view);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initContent();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // super runs first so titleView is found before its text is set.
        titleView.setText(getResources().getString(R.string.detail_image_list));
    }

    protected void initContent() {
        initViews();
        initData();
    }
}
