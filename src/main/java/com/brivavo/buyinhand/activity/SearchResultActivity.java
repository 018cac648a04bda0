/*
 * Shows paged product results for a keyword that arrives in the "WORD" extra or is typed into the
 * search box. buildSearchRequest reads the current box text together with page and pageSize, and
 * both loaders send that request to /Goods/getProductList. onResultLoaded puts each returned batch
 * into SearchResultAdapter and advances page, which acts as the shared cursor.
 * loadFirstPageWithDialog differs from loadNextPage only by showing a LoadingDialog and using a
 * different callback. onCreate wires the pull-to-refresh frame and the list's load-more hook, and
 * posts a refresh task 100 ms later.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.SearchResultAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.plalistview.XListView;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SystemBarTintManager;
import com.brivavo.buyinhand.widget.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResultActivity extends Activity {
	/**
	 * 搜索结果列表
	 */
	XListView listView;
	SearchResultAdapter resultAdapter;
	PtrFrameLayout refreshLayout;
	/**
	 * One-based number of the next page to request; a batch that arrives while it is 1 replaces
	 * the list instead of extending it.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Size of the most recently received batch; 0 until the first one arrives.
	 */
	int resultCount = 0;
	private EditText searchInput;
	private ImageView searchButton;

	/**
	 * 设置状态栏着色
	 */
	private void setStatusBarTint() {
		// API level 19 is KitKat, the first version with translucent status bars.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			CommonUtils.setTranslucentStatus(this, true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.brivavo_blue);
		}
	}

	final void onResultLoaded(Object c) {
		GoodsGetProductListResEntity content = (GoodsGetProductListResEntity) c;
		// When goods is null, page stays unchanged and only a "no more results" toast is shown.
		List<GoodsEntity> goods = content.getList().getGoods();
		if (goods != null) {
			resultCount = goods.size();
			// For example, a first load of 10 goods clears the adapter, fills it and moves page to
			// 2; the next batch is appended and page becomes 3.
			if (page == 1) {
				resultAdapter.clear();
				resultAdapter.addGoods(goods);
			} else {
				resultAdapter.addGoods(goods);
			}
			page++;
			resultAdapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(getApplicationContext(),
					"没有更多的搜索结果了！");
		}
	}

	/**
	 * Reads the first child of the content view, so it only works after setContentView has run.
	 */
	private void setFitsSystemWindows2() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
					.setFitsSystemWindows(true);
		}
	}

	private JsonReqEntity buildSearchRequest() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The text is read when each request is built, so an edited box changes later page
		// requests too.
		params.add(new BasicNameValuePair("searchKey", searchInput.getText()
				.toString()));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
		JsonReqEntity req = new JsonReqEntity();
		req.setUrl("/Goods/getProductList");
		req.setReqBody(params);
		req.setResClass(GoodsGetProductListResEntity.class);
		return req;
	}

	final void loadNextPage() {
		new ApiCaller().execute(buildSearchRequest(),
				new ResultLoadMoreCallback(this));
	}

	final void loadFirstPageWithDialog() {
		LoadingDialog dialog = new LoadingDialog(SearchResultActivity.this);
		dialog.show();
		// The dialog is handed to the callback together with the request.
		new ApiCaller().execute(buildSearchRequest(), new ResultRefreshCallback(
				this, dialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the tint manager is set up before the layout is inflated.
		setStatusBarTint();
		setContentView(R.layout.search_result_list_view);
		setFitsSystemWindows2();
		// 隐藏键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		listView = (XListView) findViewById(R.id.mylist);
		searchButton = (ImageView) findViewById(R.id.heading_title_rt_btn_1);
		searchButton.setOnClickListener(new ResultScanClickListener(
				SearchResultActivity.this));
		findViewById(R.id.heading_title_lt_btn_1).setOnClickListener(
				new ResultCloseClickListener(this));
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setFocusableInTouchMode(true);
		searchInput.setOnEditorActionListener(new ResultEditorActionListener(this));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The empty default keeps keyword non-null for setSelection below.
			String keyword = bundle.getString("WORD", "");
			searchInput.setText(keyword);
			// Puts the caret after the prefilled keyword.
			searchInput.setSelection(keyword.length());
		}
		resultAdapter = new SearchResultAdapter(this);
		listView.setAdapter(resultAdapter);
		refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_main);
		final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPtrIndicator(new PtrIndicator());
		// In this library, false means a refresh fires when the header is released, not as soon as
		// it is pulled past the threshold.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setPtrHandler(new ResultRefreshHandler(this));
		refreshLayout.postDelayed(new ResultDelayedRefreshTask(this), 100);
		listView.setOnGetMoreListener(new ResultLoadMoreHandler(this));
		listView.setOnItemClickListener(new ResultItemClickListener(this));
	}
}
