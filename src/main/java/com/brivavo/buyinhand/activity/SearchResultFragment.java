/*
 * Shows paged product search results for the keyword passed in the "intent_key1" argument, with
 * pull-to-refresh and load-more on the list. Both paths send the same request, built from the
 * current page and pageSize, and differ only in the callback they pass. onSearchResult replaces
 * the list contents for page 1, appends later pages and advances page after each non-null batch.
 * The root view is inflated once and reused: later onCreateView calls detach it from its old
 * parent and return it. A first refresh is posted 100 ms after the view is created.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.GetMoreListView;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResultFragment extends Fragment {
	private String keyword;
	private View rootView;

	PtrFrameLayout refreshLayout;
	GetMoreListView listView;
	GoodsListViewAdapter adapter;
	LoadingDialog loadingDialog;
	/**
	 * One-based number of the next page to request.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Size of the most recently received batch.
	 */
	int lastCount = 0;

	/**
	 * 构造搜索请求
	 */
	private JsonReqEntity buildSearchRequest() {
		// keyword stays null if the fragment was created without arguments.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("searchKey", keyword));
		list.add(new BasicNameValuePair("page", String.valueOf(page)));
		list.add(new BasicNameValuePair("size", String.valueOf(pageSize)));

		JsonReqEntity jsonReqEntity = new JsonReqEntity();
		jsonReqEntity.setUrl("/Goods/getProductList");
		jsonReqEntity.setReqBody(list);
		jsonReqEntity.setResClass(GoodsGetProductListResEntity.class);
		return jsonReqEntity;
	}

	/**
	 * 搜索结果返回
	 */
	final void onSearchResult(Object data) {
		GoodsGetProductListResEntity list = (GoodsGetProductListResEntity) data;
		// Assumes the response and its inner list object are non-null; only the goods list itself
		// is null-checked.
		List<GoodsEntity> goodsEntities = list.getList().getGoods();
		// Checked before page is incremented, so a page-1 response replaces the list. For example,
		// a first response of 10 goods clears the adapter, sets lastCount to 10 and moves page to
		// 2.
		if (page == 1) {
			adapter.clear();
		}
		if (goodsEntities != null) {
			lastCount = goodsEntities.size();
			page++;
			adapter.addGoods(goodsEntities);
		}
		else {
			// A null goods list does not advance page, so the next load-more asks for the same
			// page again.
			ToastUtil.show(getActivity(), "没有更多的搜索结果了！");
		}
	}

	final void refreshSearch() {
		new ApiCaller().execute(buildSearchRequest(),
				new SearchResultRefreshCallback(this));
	}

	final void loadMoreSearch() {
		new ApiCaller().execute(buildSearchRequest(),
				new SearchResultLoadCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			keyword = getArguments().getString("intent_key1");
		}
		// Reusing the view keeps the adapter and loaded results. The view has to be removed from
		// its old parent first, because a view can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.search_result_list_view,
					container, false);
			refreshLayout = (PtrFrameLayout) rootView
					.findViewById(R.id.ptr_main);
			PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
			refreshLayout.setHeaderView(header);
			refreshLayout.addPtrUIHandler(header);
			refreshLayout.setPtrIndicator(new PtrIndicator());
			refreshLayout.setPullToRefresh(false);
			refreshLayout.setPtrHandler(new SearchResultRefreshListener(this));
			// Starts the first search shortly after creation, through SearchResultRefreshRunnable.
			refreshLayout.postDelayed(new SearchResultRefreshRunnable(this), 100);

			listView = (GetMoreListView) rootView.findViewById(R.id.mylist);
			adapter = new GoodsListViewAdapter(getActivity());
			listView.setAdapter(adapter);
			listView.setOnGetMoreListener(new SearchResultLoadMoreListener(this));
			listView.setOnItemClickListener(new SearchResultItemClickListener(this));
		}
		return rootView;
	}

}
