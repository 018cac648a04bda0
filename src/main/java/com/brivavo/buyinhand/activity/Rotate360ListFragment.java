/*
 * Shows a paged list of goods from "/Goods/get360ProductList", with pull-to-refresh and load-more
 * at the end of the list. currentPage and pageSize are shared state: buildGoodsRequest reads them
 * for every request, and onGoodsLoaded clears the adapter on page 1 and advances the page after
 * each non-null result. Refresh and load-more send the same request and differ only in their
 * callback. A refresh is posted 100 ms after the view is first built.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.RotateGoodsAdapter;
import com.brivavo.buyinhand.entity.GoodsGet360ProductListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.Rotate360GoodsEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.GetMoreListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Rotate360ListFragment extends Fragment {
	private View rootView;
	GetMoreListView goodsListView;
	private RotateGoodsAdapter goodsAdapter;
	PtrFrameLayout ptrFrame;

	/**
	 * Starts at 1; onGoodsLoaded is the only method here that changes it.
	 */
	int currentPage = 1;
	int pageSize = 10;
	/**
	 * Size of the last non-null page received; a null list leaves the previous value in place.
	 */
	int lastLoadedCount = 0;

	private JsonReqEntity buildGoodsRequest() {
		List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
		BasicNameValuePair nvp1 = new BasicNameValuePair("page",
				String.valueOf(currentPage));
		nvpList.add(nvp1);
		BasicNameValuePair nvp2 = new BasicNameValuePair("size",
				String.valueOf(pageSize));
		nvpList.add(nvp2);

		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Goods/get360ProductList");
		reqEntity.setReqBody(nvpList);
		reqEntity.setResClass(GoodsGet360ProductListResEntity.class);
		return reqEntity;
	}

	/**
	 * Example: with currentPage 1, a list of 10 items clears the adapter, sets lastLoadedCount to
	 * 10, moves to page 2 and appends the items. A null list changes nothing beyond the page-1
	 * clear, so the next request asks for the same page again.
	 */
	final void onGoodsLoaded(Object responseEntity) {
		GoodsGet360ProductListResEntity goodsEntity = (GoodsGet360ProductListResEntity) responseEntity;
		List<Rotate360GoodsEntity> goodsList = goodsEntity.getGoods();
		if (currentPage == 1) {
			goodsAdapter.clearGoods();
		}
		if (goodsList != null) {
			lastLoadedCount = goodsList.size();
			currentPage++;
			goodsAdapter.addAll(goodsList);
		}
	}

	/**
	 * Builds its request from the current page value, so the page it asks for depends on what has
	 * already been loaded.
	 */
	final void refreshGoods() {
		ApiCaller apiClient = new ApiCaller();
		apiClient.execute(buildGoodsRequest(), new Rotate360RefreshCallback(this));
	}

	final void loadMoreGoods() {
		ApiCaller apiClient = new ApiCaller();
		apiClient.execute(buildGoodsRequest(), new FragmentLoadMoreCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same reuse pattern as the profile screen: detach the built view from its old parent, and
		// set up views and listeners only on first creation.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.rotate_360_list_view,
					container, false);

			ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.ptr_main);

			PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(
					getActivity());
			ptrFrame.setHeaderView(header);
			ptrFrame.addPtrUIHandler(header);

			PtrIndicator indicator = new PtrIndicator();
			ptrFrame.setPtrIndicator(indicator);
			ptrFrame.setPullToRefresh(false);
			ptrFrame.setPtrHandler(new PullToRefreshHandler(this));

			// Posting the refresh defers it until after onCreateView returns, when goodsAdapter
			// has been assigned below.
			ptrFrame.postDelayed(new DelayedRefreshTask(this), 100L);

			goodsListView = (GetMoreListView) rootView.findViewById(R.id.mylist);
			goodsAdapter = new RotateGoodsAdapter(getActivity());
			goodsListView.setAdapter(goodsAdapter);
			goodsListView.setOnGetMoreListener(new LoadMoreHandler(this));
			goodsListView.setSelection(0);
		}
		return rootView;
	}
}
