/*
 * Shows a category browser: a list of top-level categories next to a grid of the selected
 * category's children, loaded from /Category/getList, plus an optional banner ad fetched
 * separately. onCreateView wires the views once and starts both requests. The category success
 * handler fills the list adapter, resets selectedCategory and simulates a click on row 0, which
 * pushes that row's children into the grid adapter. Tapping a grid cell opens
 * CateGoodsListActivity for that child id, and pull-to-refresh reloads only the categories. The ad
 * request shows the first top ad whose position is "category", as a GIF or as a static image, and
 * tapping it opens its link in UrlWebViewActivity.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.BuildConfig;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CategoryGridAdapter;
import com.brivavo.buyinhand.adapter.CategoryListAdapter;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.AdsResEntity;
import com.brivavo.buyinhand.entity.BaseEntity;
import com.brivavo.buyinhand.entity.CategoryGetListResBean;
import com.brivavo.buyinhand.entity.CategoryGetListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.network.ApiResHandler;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.UrlBuilder;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.weixinpay.NetworkUtil;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TabCategoryListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	SwipeRefreshLayout swipeRefresh;
	ListView categoryList;
	GridView subCategoryGrid;

	CategoryGridAdapter gridAdapter;
	CategoryListAdapter listAdapter;

	private View rootView;
	/**
	 * -1 matches no row index, so the first click on any row always updates the grid.
	 */
	private int selectedCategory = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in rootView; a later onCreateView detaches it from its old
		// parent so it can be attached again, and returns before either request is sent again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}

		rootView = inflater.inflate(R.layout.tab_category_list, container,
				false);
		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		// All four spinner colors are transparent, so the indicator is drawn invisibly while the
		// pull gesture still triggers onRefresh.
		swipeRefresh.setColorScheme(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent,
				android.R.color.transparent);

		categoryList = (ListView) rootView.findViewById(R.id.mylist);
		subCategoryGrid = (GridView) rootView.findViewById(R.id.gridview);

		gridAdapter = new CategoryGridAdapter(getActivity());
		listAdapter = new CategoryListAdapter(getActivity());

		subCategoryGrid.setAdapter(gridAdapter);
		categoryList.setAdapter(listAdapter);

		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the selected category again leaves the grid as it is. selectedCategory
				// is reset by a reload, so after a refresh the automatic click on row 0
				// always updates the grid.
				if (selectedCategory == position) {
					return;
				}
				selectedCategory = position;
				List<CategoryGetListResBean> children = listAdapter
						.getItem(position).getChildren();
				gridAdapter.updateList(children);
			}
		});

		subCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CategoryGetListResBean entity = gridAdapter.getItem(position);
				if (BuildConfig.DEBUG) {
					Toast.makeText(
							getActivity(),
							"点击了:" + entity.getId() + "," + entity.getName(),
							Toast.LENGTH_SHORT).show();
				}

				// 根据分类获取商品列表
				Intent intent = new Intent(getActivity(),
						CateGoodsListActivity.class);
				// CateGoodsListActivity reads the category id from intent_key1.
				intent.putExtra("intent_key1", entity.getId());
				startActivity(intent);
			}
		});

		// Both requests start here, after the adapters and listeners exist, because their
		// callbacks write into those adapters and views.
		loadCategories();
		loadAds();

		return rootView;
	}

	private void hideAd() {
		rootView.findViewById(R.id.ad_view).setVisibility(View.GONE);
	}

	final void showAd(AdsEntity adsEntity) {
		final String ad_code = adsEntity.getAd_code();
		final View adView = rootView.findViewById(R.id.ad_view);
		View adClose = adView.findViewById(R.id.close);
		adClose.setVisibility(View.GONE);

		GifImageView gifImageView = (GifImageView) rootView
				.findViewById(R.id.gifImageView);
		int width = ViewUtil.getScreenWidth(getActivity());
		// Height keeps a 75:24 ratio to the screen width; for example, a width of 1080 gives
		// 1080*24 = 25920, divided by 75f is 345.6, truncated to 345.
		int height = (int) (width * 24 / 75f);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifImageView
				.getLayoutParams();
		params.height = height;
		gifImageView.setLayoutParams(params);

		// The ad link is kept in the view's tag so onClick can read it back from the clicked view.
		gifImageView.setTag(adsEntity.getAd_link());
		gifImageView.setOnClickListener(this);
		// GIF codes are downloaded as raw bytes and decoded by GifDrawable, while other images go
		// through ImageLoader; in the GIF path the ad view is made visible only once a drawable
		// exists, so a null download or a failed decode never shows it.
		if (ad_code.endsWith(".gif")) {
			new AsyncTask<String, Void, byte[]>() {

				private GifImageView gifImageView;
				private View adView;

				@Override
				protected byte[] doInBackground(String... params) {
					return NetworkUtil.httpGet(params[0]);
				}

				@Override
				protected void onPostExecute(byte[] result) {
					if (result != null) {
						GifDrawable gifDrawable = null;
						try {
							gifDrawable = new GifDrawable(result);
						} catch (IOException e) {
							if (BuildConfig.DEBUG) {
								Toast.makeText(getActivity(), e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}

						if (gifDrawable != null) {

							gifImageView.setImageDrawable(gifDrawable);
							adView.setVisibility(View.VISIBLE);
						}
					}

				}

				// An anonymous class takes no constructor arguments, so setAdView hands it the
				// target views and returns the task so execute can be chained.
				public AsyncTask<String, Void, byte[]> setAdView(
						GifImageView gifImageView, View adView) {
					this.gifImageView = gifImageView;
					this.adView = adView;
					return this;
				}
			}.setAdView(gifImageView, adView).execute(ad_code);
		} else {
			// Here the ad view is made visible at once, without waiting for ImageLoader to finish.
			new ImageLoader(getActivity()).display(gifImageView, ad_code);
			adView.setVisibility(View.VISIBLE);
		}

	}

	private void loadAds() {
		new ApiCaller().execute(UrlBuilder.buildAdRequest("shop"),
				new ApiResHandler() {
					@Override
					protected void onFailure(BaseEntity resEntity) {
						if (BuildConfig.DEBUG) {
							if (resEntity != null)
								Toast.makeText(getActivity(),
										resEntity.getMsg(), Toast.LENGTH_SHORT)
										.show();
						}
					}

					@Override
					protected void onSuccess(Object resEntity) {
						// Only the top list is searched; a null or empty list returns without
						// showing an ad, and the loop stops at the first ad positioned "category".
						List<AdsEntity> adsEntities = ((AdsResEntity) resEntity).getAdList().getTop();
						if (adsEntities == null || adsEntities.size() == 0)
							return;

						for (AdsEntity ad : adsEntities) {
							if ("category".equals(ad.getPosition_id())) {
								TabCategoryListFragment.this.showAd(ad);
								break;
							}
						}
					}
				}.callback());
	}

	private void loadCategories() {
		JsonReqEntity jsonReqEntity = new JsonReqEntity();
		jsonReqEntity.setUrl("/Category/getList");
		// The locally stored login row, if present, supplies the user id; with no row the request
		// is sent without one.
		UserLoginInfoModel user = new Select().from(UserLoginInfoModel.class)
				.executeSingle();
		if (user != null) {
			jsonReqEntity.setUserID(user.userId);
		}
		jsonReqEntity.setResClass(CategoryGetListResEntity.class);

		new ApiCaller().execute(jsonReqEntity, new ApiResHandler() {

			@Override
			protected void onSuccess(Object resEntity) {
				CategoryGetListResEntity listEntity = (CategoryGetListResEntity) resEntity;
				List<CategoryGetListResBean> list = listEntity.getList();
				// The simulated click below builds row 0's view through this adapter and goes
				// through the list's item listener, so the grid is filled with the first
				// category's children.
				listAdapter.setList(list);
				selectedCategory = -1;

				// 默认显示第一个分类
				categoryList.performItemClick(categoryList.getAdapter()
						.getView(0, null, null), 0,
						categoryList.getAdapter().getItemId(0));
			}

			@Override
			protected void onFailure(BaseEntity resEntity) {
				if (BuildConfig.DEBUG) {
					if (resEntity != null)
						Toast.makeText(getActivity(), resEntity.getMsg(),
								Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFinish() {
				// Clears the refresh state that a pull gesture turned on.
				swipeRefresh.setRefreshing(false);
			}
		}.callback());
	}

	@Override
	public void onRefresh() {
		loadCategories();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.close) {
			hideAd();
		} else if (v.getId() == R.id.gifImageView) {
			// The tag holds the ad link stored by showAd; it is passed to UrlWebViewActivity under
			// intent_key1.
			String url = (String) v.getTag();

			Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
			intent.putExtra("intent_key1", url);
			startActivity(intent);
		}
	}
}
