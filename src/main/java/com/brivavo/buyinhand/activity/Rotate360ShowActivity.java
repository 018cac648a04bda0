/*
 * Shows a product as a series of still frames read from local storage and lets the user drag
 * horizontally to step through them, giving a rotating view. shouldInit first applies the
 * translucent status bar and then runs initViews, which reads the goods id and frame-set key from
 * the launching intent, starts an asynchronous request for the product's models and loads the
 * logged-in user from the local database. The add-to-cart button goes through chooseSpecAndAdd,
 * which picks a model based on goodsModels and then calls addToCart. The other button fetches full
 * product info. On each resume the activity re-registers a receiver for the user-info refresh
 * broadcast.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.ShoppingCarItemEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Rotate360ShowActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private ImageView rotateImageView, backButton;
	/**
	 * Running frame counter changed by drag steps; it can go negative or past 68, and onTouch maps
	 * it onto a file number when picking a frame.
	 */
	private int frameIndex = 0;
	/**
	 * downX is the x position where the last frame step was applied, not necessarily where the
	 * finger went down; moveX is the latest x seen.
	 */
	private int downX,moveX;
	/**
	 * Directory of frame files named "<n>.jpg.webp", built from the MD5 of the intent_key1 extra
	 * under StoragePaths.ROTATE_DIR.
	 */
	public String imageDir;
	private TextView addToCartButton, toJaneButton;
	/**
	 * Request body reused for every add-to-cart call: quantity is fixed at "1" and the spec is
	 * overwritten on each call.
	 */
	private ShoppingCarItemEntity cartItem;
	private String goodsId;
	UserLoginInfoModel user;
	LoadingDialog productInfoDialog;

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		// Runs before initViews so the theme set here is in place before setContentView inflates
		// the layout.
		setTransparentStatusBar();
		initViews();
		initTitleBar();
		initData();
		return true;
	}

	protected void initViews() {
		goodsId = getIntent().getStringExtra("intent_key2");
		// Must come after goodsId is read. The request is asynchronous, so goodsModels can still
		// be null when the user first taps add to cart.
		loadProductModels();
		// Null when no login row exists; both cart paths check this and open the login screen
		// instead.
		user = new Select().from(UserLoginInfoModel.class).executeSingle();

		setContentView(R.layout.rotate_360_show_view);
		imageDir = StoragePaths.ROTATE_DIR
				+ Md5Utils.md5(getIntent().getStringExtra(
						"intent_key1"))
				+ File.separator;
		rotateImageView = (ImageView) findViewById(R.id.rotate_imageview);
		rotateImageView.setImageBitmap(BitmapFactory.decodeFile(imageDir
				+ "1.jpg" + ".webp"));
		rotateImageView.setOnTouchListener(this);
		addToCartButton = (TextView) findViewById(R.id.add_to_shopping_car);
		addToCartButton.setOnClickListener(this);
		toJaneButton = (TextView) findViewById(R.id.to_jane);
		toJaneButton.setOnClickListener(this);
		cartItem = new ShoppingCarItemEntity();
		cartItem.setNumber("1");
		cartItem.setGoods_id(goodsId);

		backButton = (ImageView) findViewById(R.id.info_top_menu_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// On API 19 and up the status bar is translucent and overlaps the layout, so the back
		// button is pushed down by the status bar height plus 5dp, with 10dp side margins.
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = (int) (getStatusBarHeight() + ViewUtil.dpToPx(
					this, 5));
			layoutParams.rightMargin = (int) ViewUtil.dpToPx(this,
					10);
			layoutParams.leftMargin = (int) ViewUtil.dpToPx(this,
					10);
			backButton.setLayoutParams(layoutParams);
		}
	}

	protected void setTransparentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTheme(R.style.BrivaVoStyle);
			CommonUtils.setTranslucentStatus(this, true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setTintEnabled(true);
			tintManager.setTintResource(R.color.transparent);
		}
	}

	protected void initTitleBar() {
		
	}

	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_to_shopping_car:
			chooseSpecAndAdd("add");
			break;
		case R.id.to_jane:
			// Shows its own loading dialog and requests product details for goodsId.
			loadProductInfo();
			break;
		}
	}

	LoadingDialog addCartDialog;

	/**
	 * i indexes goodsModels, with -1 passed only when the list is empty. Requires goodsModels to
	 * be non-null. Without a user it opens login with request code 5. Otherwise it posts cartItem
	 * as JSON in the "goods" parameter with the user id, and Rotate360AddToCartCallback handles
	 * the reply.
	 */
	void addToCart(final int i, String s) {
		if (user == null) {
			Intent intent = new Intent(context,
					NewLoginActivity.class);
			startActivityForResult(intent, 5);
		} else {
			addCartDialog = new LoadingDialog(context);
			addCartDialog.show();
			ArrayList<String> goods_attr = new ArrayList<String>();
			// An empty list means the product has no models, so an empty spec list is sent.
			// Otherwise the chosen model's attributes become the spec.
			if (!goodsModels.isEmpty()) {
				cartItem.setSpec(goodsModels.get(i).getGoods_attr());
			} else {
				cartItem.setSpec(goods_attr);
			}

			final List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("goods", ViewUtil
					.toJsonString(cartItem)));

			JsonReqEntity jsonReqEntity = new JsonReqEntity();
			jsonReqEntity.setUrl("/Cart/addProductToCart");
			jsonReqEntity.setUserID(user.userId);
			jsonReqEntity.setReqBody(list);
			jsonReqEntity.setResClass(ShoppingCarItemEntity.class);
			ApiCaller apiClient = new ApiCaller();

			apiClient.execute(jsonReqEntity,
					new Rotate360AddToCartCallback(this));
		}
	}

	List<GoodsModelEntity> goodsModels;

	// 选择商品型号并加入购物车
	private void chooseSpecAndAdd(final String s) {
		// No user leads to login. A null list means the models have not arrived yet, so a toast
		// asks the user to retry later. Zero or one model goes straight to addToCart. Two or more
		// open a choice dialog.
		if (user == null) {
			Intent intent = new Intent(context,
					NewLoginActivity.class);
			startActivityForResult(intent, 5);
		} else if (goodsModels == null) {
			ViewUtil.showToast(context,
					"还未获取到商品规格信息，请稍后重试！");
		} else if (goodsModels.isEmpty()) {
			addToCart(-1, s);
		} else if (goodsModels.size() == 1) {
			addToCart(0, s);
		} else if (goodsModels.size() >= 2) {
			// Each dialog entry is the model's display attribute text, and the first entry is
			// preselected. OptionDialogClickListener receives the action string s.
			CharSequence[] items = new CharSequence[goodsModels.size()];
			for (int i = 0; i < goodsModels.size(); i++) {
				items[i] = goodsModels.get(i).getShow_attr();
			}
			showSelectDialog(
					this.context,
					getResources()
							.getString(R.string.please_choose_goods_args), items,
					0, new OptionDialogClickListener(this, s));
		}
	}

	/**
	 * No user id is attached, so the models load even when nobody is logged in.
	 */
	private void loadProductModels() {
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("goodsID", goodsId));

		JsonReqEntity jsonReqEntity = new JsonReqEntity();
		jsonReqEntity.setUrl("/Goods/getProductModels");
		jsonReqEntity.setReqBody(list);
		jsonReqEntity.setResClass(GoodsGetProductModelsResEntity.class);
		ApiCaller apiClient = new ApiCaller();

		apiClient.execute(jsonReqEntity, new ProductModelsCallback(this));
	}

	private void loadProductInfo() {
		productInfoDialog = new LoadingDialog(context);
		productInfoDialog.show();

		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("goodsID", goodsId));

		JsonReqEntity jsonReqEntity = new JsonReqEntity();
		jsonReqEntity.setUrl("/Goods/getProductInfo");
		// Reads the user fresh from the database rather than using the user field, and attaches
		// the id only when someone is logged in.
		if (DbQueries.queryUser() != null) {
			jsonReqEntity.setUserID(DbQueries.queryUser().userId);
		}
		jsonReqEntity.setReqBody(list);
		jsonReqEntity.setResClass(GoodsGetProductInfoResEntity.class);
		ApiCaller apiClient = new ApiCaller();

		apiClient.execute(jsonReqEntity, new ProductDetailCallback(this));

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			// Each 5 px of drag is one frame step, and integer division drops the remainder.
			// Dragging left from x=300 to x=280 gives offset 4, so frameIndex goes from 0 to 4 and
			// 4.jpg.webp is shown.
			int offset = (downX - moveX)/5;
			// Reduces a very long single move to less than one full turn of 69 frames; for
			// example, offset 70 gives a step of 1.
			int direction = offset % 69;
			if (direction != 0) {
				frameIndex = frameIndex + direction;
				if (frameIndex < 0) {
					// For a negative counter the remainder is negative too. Dragging right from
					// x=300 to x=312 gives offset -2, so frameIndex goes from 0 to -2 and the
					// index is 69 + (-2) = 67.
					int index = 69 + frameIndex % 69;
					rotateImageView.setImageBitmap(BitmapFactory
							.decodeFile(imageDir + index + ".jpg" + ".webp"));
				} else {
					rotateImageView.setImageBitmap(BitmapFactory
							.decodeFile(imageDir + frameIndex % 69 + ".jpg"
									+ ".webp"));
				}
				// The anchor moves only after a step is applied, so moves shorter than 5 px add up
				// until they make a full step.
				downX = moveX;
			}
			break;
		}
		// Consumes every event so the following MOVE events keep coming to this listener.
		return true;
	}

	BroadcastReceiver loginReceiver = new UserInfoRefreshReceiver(this);

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Unregisters first so repeated resumes don't register the receiver twice. The
			// exception thrown when it isn't registered yet is ignored.
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
		}
		registerReceiver(loginReceiver, new IntentFilter(
				"com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
	}
}
