/*
 * Shows a paged list of goods for one category id passed in the launch intent. Refresh and
 * load-more both build their request with buildRequest, which reads the shared page counter. Their
 * callbacks pass results to onGoodsLoaded, which clears the adapter when the page is 1 and
 * advances the counter after each non-null batch. A pull-to-refresh frame wraps the list, and a
 * refresh task is posted shortly after setup. When the activity is launched in "out" mode, the
 * back key opens SlidingMenuFragmentActivity instead of simply returning.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.SearchResultAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.GetMoreListView;
import com.brivavo.buyinhand.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 分类列表
 * 
 * 
 */
public class CateGoodsListActivity extends BaseActivity {

	// ****************************************************member****************************************************

	GetMoreListView listView;
	SearchResultAdapter adapter;
	LoadingDialog loadingDialog;
	private String catId;
	private TextView rightButton;
	private TextView titleText;
	private LinearLayout backButton2;

	PtrFrameLayout ptrLayout;

	/**
	 * Next page to request, starting at 1; only onGoodsLoaded advances it, and a value of 1 makes
	 * the next result replace the list instead of appending to it.
	 */
	int page2 = 1;
	int pageSize2 = 10;
	/**
	 * Size of the most recent non-null batch; with pageSize2 at 10, a full page records 10.
	 */
	int lastCount = 0;

	String mode = "normal";

	// ****************************************************logic********************************************************

	void onGoodsLoaded(Object result) {
		GoodsGetProductListResEntity entity = (GoodsGetProductListResEntity) result;
		List<GoodsEntity> goods = entity.getList().getGoods();
		// Example: the first load has page2 = 1, so the list is cleared; 10 goods then give
		// lastCount = 10 and page2 = 2, and the next loadMore asks for page 2.
		if (page2 == 1) {
			adapter.clear();
		}
		// A null goods list leaves page2 unchanged, so the same page is requested again next time.
		if (goods != null) {
			lastCount = goods.size();
			page2++;
			adapter.addGoods(goods);
		}
	}

	/**
	 * Sends only the category, page and size, with no user id set on the request.
	 */
	private JsonReqEntity buildRequest() {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("catID", catId));
		list.add(new BasicNameValuePair("page", String.valueOf(page2)));
		list.add(new BasicNameValuePair("size", String.valueOf(pageSize2)));
		JsonReqEntity reqData = new JsonReqEntity();
		reqData.setUrl("/Goods/getProductList");
		reqData.setReqBody(list);
		reqData.setResClass(GoodsGetProductListResEntity.class);
		return reqData;
	}

	final void refresh() {
		new ApiCaller().execute(buildRequest(),
				new CateGoodsRefreshCallback(this));
	}

	final void loadMore() {
		new ApiCaller().execute(buildRequest(),
				new CateGoodsLoadMoreCallback(this));
	}

	// ****************************************************implements****************************************************

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		// The older base class ran these three steps from onCreate, in this order.
		initViews();
		initHeader();
		initBackButton();
		return true;
	}

	protected void initViews() {
		// The category id comes from extras under intent_key1; if intent_key2 is absent, the mode
		// falls back to normal.
		catId = getIntent().getExtras().getString("intent_key1");
		mode = getIntent().getStringExtra("intent_key2") == null ? "normal"
				: getIntent().getStringExtra("intent_key2");
		setContentView(R.layout.cate_goods_listview);
		ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_main);
		PtrClassicDefaultHeader ptrClassicHeader = new PtrClassicDefaultHeader(this);

		ptrLayout.setHeaderView(ptrClassicHeader);
		// The header is also registered as a UI handler so it receives the frame's pull and
		// refresh state changes.
		ptrLayout.addPtrUIHandler(ptrClassicHeader);
		ptrLayout.setPtrIndicator(new PtrIndicator());
		// With pull-to-refresh off, the library starts refreshing when the user releases past the
		// threshold, not at the moment the threshold is crossed.
		ptrLayout.setPullToRefresh(false);

		ptrLayout.setPtrHandler(new CateGoodsRefreshHandler(this));
		// Runs the start-up refresh task 100 ms after posting instead of calling it directly here.
		ptrLayout.postDelayed(new CateGoodsRefreshTask(this), 100);

		listView = (GetMoreListView) findViewById(R.id.mylist);
		adapter = new SearchResultAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnGetMoreListener(new CateGoodsLoadMoreListener(this));
		// 商品被点击
		listView.setOnItemClickListener(new CateGoodsItemClickListener(this));
		listView.setSelection(0);

	}

	protected void initHeader() {
		rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
		rightButton.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.heading_title_middle_text);
		titleText.setText("活动");
	}

	protected void initBackButton() {
		backButton2 = (LinearLayout) findViewById(R.id.heading_title_lt_btn);
		backButton2.setOnClickListener(new CateGoodsBackListener(this));

	}

	/**
	 * dispatchKeyEvent:返回键处理
	 * 
	 * @param event
	 *            事件
	 * @return boolean
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back in out mode is consumed; the key-up and every other key go to
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& mode.equals("out")) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					SlidingMenuFragmentActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
