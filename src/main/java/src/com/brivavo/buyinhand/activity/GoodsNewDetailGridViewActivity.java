/*
 * Shows a product's images in a grid screen. The layout and image adapter are set up first, then
 * the serialized extras are read from the launching intent and the product images are handed to
 * the adapter. Taps on grid cells go to DetailGridItemClickListener.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsImageAdapter;
import com.brivavo.buyinhand.entity.GoodsGetProductImageResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;

public class GoodsNewDetailGridViewActivity extends BaseActivity {

	private TextView headingRightButton, titleText;
	private GridView gridView;
	private GoodsImageAdapter imageAdapter;

	GoodsGetProductImageResEntity productImage;
	GoodsJaneEntity goodsEntity;
	GoodsGetProductModelsResEntity modelsEntity;

	private void initGridView() {
		setContentView(R.layout.detail_grid_view);

		gridView = (GridView) findViewById(R.id.gridview);
		imageAdapter = new GoodsImageAdapter(context);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new DetailGridItemClickListener(this));
	}

	private void readIntentExtras() {
		productImage = (GoodsGetProductImageResEntity) getIntent()
				.getSerializableExtra("intent_key1");
		goodsEntity = (GoodsJaneEntity) getIntent().getSerializableExtra(
				"intent_key3");
		modelsEntity = (GoodsGetProductModelsResEntity) getIntent()
				.getSerializableExtra("intent_key4");
		// Needs imageAdapter from initGridView and a non-null intent_key1 extra; the other two
		// extras are only stored.
		imageAdapter.addImages(productImage.getImage());
	}

	@Override
	protected void initViews() {
		// Order matters: readIntentExtras fills the adapter that initGridView creates.
		initGridView();
		readIntentExtras();
	}

	@Override
	protected void initHeader() {
		// These header views come from detail_grid_view, so they resolve only after initGridView
		// has set the content view.
		headingRightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
		headingRightButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.heading_title_middle_text);
		titleText.setText(getResources().getString(R.string.detail_image_list));
	}

}
