/*
 * Shows a paged goods list inside a pull-to-refresh layout, together with banner posters, a
 * category pager, a topic row and an optional home ad. onCreateView builds the view once and
 * reuses rootView on later calls, wiring the adapter and the list and refresh handlers.
 * buildGoodsRequest reads the shared page field. handleGoodsResponse clears the list when page is
 * 1 and advances page after each batch of goods, which is why resetAndRefresh sets page to 1
 * before fetching. The goods list mixes marker entries (cat_id "is_tag" and "push_up") with real
 * goods, and the adapter is refilled from it after every response.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListCategoryGridAdapter;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.adapter.ViewListPagerAdapter;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;
import com.brivavo.buyinhand.entity.CategoryEntity;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.GoodsListEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.UrlBuilder;
import com.brivavo.buyinhand.util.UrlRouter;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.BannerListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("ValidFragment")
public class GoodsListFragment extends Fragment implements View.OnClickListener {
	View rootView;
	BannerListView bannerList;
	PtrFrameLayout refreshLayout;
	GoodsListViewAdapter listAdapter;
	private CategoryArgsEntity categoryArgs;
	/**
	 * 最近一次加载到的商品数
	 */
	int loadedCount = 0;
	/**
	 * Next page number to request; starts at 1, and a page-1 response replaces the whole list.
	 */
	int page = 1;
	int pageSize = 10;

	/**
	 * Full list shown by the adapter, including marker entries; created once in onCreateView.
	 */
	private List<GoodsEntity> goods;
	private List<View> categoryPages;
	ViewListPagerAdapter categoryPagerAdapter;

	/**
	 * 处理商品列表回调
	 */
	int handleGoodsResponse(Object result) {
		// result must be a GoodsGetProductListResEntity, otherwise the cast throws; a null
		// getList() would also fail below.
		GoodsGetProductListResEntity __res = (GoodsGetProductListResEntity) result;
		// 获得回调商品信息
		GoodsListEntity list = __res.getList();
		// 重置列表
		if (page == 1) {
			// Page 1 means a fresh load, so everything from earlier pages is dropped.
			listAdapter.clear();
			goods.clear();

		}
		List<BannerEntity> banners = list.getBanner();
		if (banners != null) {
			bannerList.setPosters(banners);
		} else {

			// Without banners, posters are released only when the header is currently shown.
			if (bannerList.isHeaderShown()) {
				bannerList.releasePosters();

			}

		}

		List<CategoryEntity> categories = list.getCategory();
		// Categories are handled only on the first page; the "is_tag" marker reserves a row in
		// goods for the category pager.
		if (page == 1 && categories != null && categories.size() > 0) {// 添加分类
			// 增加一个分类标记
			GoodsEntity tag = new GoodsEntity();
			tag.setCat_id("is_tag");
			goods.add(tag);

			int size = categories.size();
			categoryPages = new ArrayList<View>();
			// Five categories per page, rounded up; for example, 12 categories give ceil(2.4) = 3
			// pages.
			int ppp=(int) Math.ceil(size / 5f);
			for (int i = 0; i < ppp; i++) {
				// This local page is a view and hides the page field inside the loop.
				View page = getActivity().getLayoutInflater().inflate(R.layout.category_view_child, bannerList, false);
				GridView categoryListView = (GridView) page.findViewById(R.id.gridView);
				categoryListView.setOnItemClickListener(new CategoryItemClickListener());
				GoodsListCategoryGridAdapter gridAdapter = new GoodsListCategoryGridAdapter();
				// Pages before the last take exactly five items; the last takes the rest, so 12
				// categories split into 0-5, 5-10 and 10-12.
				if (i != (ppp - 1)) {
					// 每页显示5个分类

					gridAdapter.setData(categories.subList(i * 5, i * 5 + 5));
				} else {
					// 最后一页
					gridAdapter.setData(categories.subList(i * 5, size));
				}
				categoryListView.setAdapter(gridAdapter);

				// A transparent selector removes the grid's default press highlight.
				categoryListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				categoryPages.add(page);
			}

			categoryPagerAdapter = new ViewListPagerAdapter();
			categoryPagerAdapter.setViews(categoryPages);

		}
		if (page == 1) {
			// A "push_up" marker row is added when the response has a topic or quips; its binder
			// keeps the whole response list.
			if (list.getTopic() != null || list.getQuips() != null) {
				// 增加一个话题标记
				GoodsEntity tag = new GoodsEntity();
				tag.setCat_id("push_up");
				listAdapter.setPushUpBinder(new PushUpBinder(this, list));
				goods.add(tag);
			}
		}

		List<GoodsEntity> __goods = list.getGoods();
		// 处理商品数据
		if (__goods != null) {
			// 保存本次加载的商品数
			loadedCount = __goods.size();
			// 序号增长值
			page++;
			goods.addAll(__goods);
		} else {
			// When the response has no goods, page is not advanced, so the next load asks for the
			// same page again.
			loadedCount = 0;
		}
		// The adapter appends, and goods holds the whole list, so the adapter is refilled.
		listAdapter.clear();
		listAdapter.addGoods(goods);
		// The count of goods in this batch; for example, 10 means a full page and fewer suggests
		// the end.
		return loadedCount;
	}

	/**
	 * Builds one row showing two article titles, items[index] and items[index + 1]; with 3 items
	 * and index 2, the second text view is hidden. Literal backslash-n sequences in titles become
	 * real line breaks.
	 */
	View buildArticleItem(List<ArticleEntity> items, int index, String from) {
		View layout = getActivity().getLayoutInflater().inflate(R.layout.push_up_subitem, bannerList, false);
		TextView content = (TextView) layout.findViewById(R.id.txt1);
		ArticleEntity item = items.get(index);
		content.setText(String.format("%s", item.getTitle().replace("\\n", "\n")));
		content.setOnClickListener(new ArticleClickListener(item, from));
		TextView content2 = (TextView) layout.findViewById(R.id.txt2);

		if (index + 1 >= items.size()) {
			content2.setVisibility(View.INVISIBLE);
		} else {
			ArticleEntity item2 = items.get(index + 1);
			content2.setText(String.format("%s", item2.getTitle().replace("\\n", "\n")));
			content2.setOnClickListener(new ArticleClickListener(item2, from));
		}
		return layout;
	}

	private void hideAdView() {
		rootView.findViewById(R.id.ad_view).setVisibility(View.GONE);
	}

	final void animateLike(final View likeView) {
		Animation animFromUnlikeToLike = AnimationUtils.loadAnimation(getActivity(), R.anim.from_unlike_to_like);
		// setFillAfter keeps the view in its end state after the animation.
		animFromUnlikeToLike.setFillAfter(true);
		animFromUnlikeToLike.setAnimationListener(new LikeAnimationListener(this));

		likeView.startAnimation(animFromUnlikeToLike);

	}

	final void animateUnlike(final View unlikeViewLeft, final View unlikeViewRight) {

		final Animation animFromLikeToUnlikeLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.from_like_to_unlike_left);
		animFromLikeToUnlikeLeft.setFillAfter(true);
		// Only the left animation gets the listener, so the pair reports finishing once.
		animFromLikeToUnlikeLeft.setAnimationListener(new LikeAnimationListener(this));

		final Animation animFromLikeToUnlikeRight = AnimationUtils.loadAnimation(getActivity(), R.anim.from_like_to_unlike_right);
		animFromLikeToUnlikeRight.setFillAfter(true);

		unlikeViewLeft.startAnimation(animFromLikeToUnlikeLeft);
		unlikeViewRight.startAnimation(animFromLikeToUnlikeRight);

	}

	void showAd(AdsEntity ad) {
		String url = ad.getAd_code();
		View adView = rootView.findViewById(R.id.ad_view);
		GifImageView gifImageView = (GifImageView) adView.findViewById(R.id.gifImageView);
		// Banner height is screen width × 16/75; a 750 px wide screen gives 160 px.
		int height = (int) (ViewUtil.getScreenWidth((Context) getActivity()) * 16 / 75f);

		// 设置大小
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) gifImageView.getLayoutParams();
		lps.height = height;
		gifImageView.setLayoutParams(lps);

		// The tag holds the ad link that onClick passes to UrlRouter.
		gifImageView.setTag(ad.getAd_link());
		gifImageView.setOnClickListener(this);
		adView.findViewById(R.id.close).setOnClickListener(this);
		// URLs ending in ".gif" are loaded by GifAdLoadTask, which also receives adView; other
		// images are displayed and made visible straight away.
		if (url.endsWith(".gif")) {
			GifAdLoadTask task = new GifAdLoadTask(this, gifImageView, adView);
			task.execute(new String[]{url});
		} else {
			new ImageLoader(getActivity()).display(gifImageView, url);
			adView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Posts the user's attitude for one goods item, sent as that user's request; the response goes
	 * to AttitudeCallback along with the item.
	 */
	final void submitAttitude(final GoodsEntity item, String attitude, final String userID) {
		List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
		reqBody.add(new BasicNameValuePair("goodsID", item.getGoods_id()));
		reqBody.add(new BasicNameValuePair("attitude", attitude));
		JsonReqEntity req = new JsonReqEntity();
		req.setUrl("/Goods/submitAttitudeForProdcut");
		req.setReqBody(reqBody);
		req.setUserID(userID);
		req.setResClass(GetProductAttitueResEntity.class);
		new ApiCaller().execute(req, new AttitudeCallback(this, item));
	}

	private void loadAds() {
		ApiCaller client = new ApiCaller();
		client.execute(UrlBuilder.buildAdRequest("home"), new HomeAdCallback(this));

	}

	private JsonReqEntity buildGoodsRequest() {
		List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
		// Without category arguments, the request falls back to catID "1".
		if (categoryArgs != null) {// 有分类信息
			reqBody.add(new BasicNameValuePair("catID", categoryArgs.getCat_id()));
		} else {
			reqBody.add(new BasicNameValuePair("catID", "1"));
		}

		// Sends the current page value; it is only changed in handleGoodsResponse and
		// resetAndRefresh.
		reqBody.add(new BasicNameValuePair("page", String.valueOf(page)));
		reqBody.add(new BasicNameValuePair("size", String.valueOf(pageSize)));

		JsonReqEntity req = new JsonReqEntity();
		req.setUrl("/Recommend/getHomeGoods");
		req.setReqBody(reqBody);
		req.setResClass(GoodsGetProductListResEntity.class);
		return req;
	}

	/**
	 * Sends the same request as loadMoreGoods; only the callback differs.
	 */
	final void refreshGoods() {
		new ApiCaller().execute(buildGoodsRequest(), new FragmentRefreshCallback(this));
	}

	final void loadMoreGoods() {
		new ApiCaller().execute(buildGoodsRequest(), new FragmentLoadCallback(this));
	}

	final void resetAndRefresh() {
		page = 1;
		refreshGoods();
	}

	PopupAdDialogFragment popupAdDialog;
	com.brivavo.buyinhand.widget.LoadingDialog loadingDialog;

	@Override
	public void onClick(View view) {
		// The close button hides the ad; tapping the image routes to the link stored in its tag.
		if (view.getId() == R.id.close) {
			hideAdView();
		} else if (view.getId() == R.id.gifImageView) {

			UrlRouter.route(getActivity(), (String) view.getTag());

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Arguments are read again on every call, even when the view is reused.
		if (getArguments() != null) {
			categoryArgs = (CategoryArgsEntity) getArguments().getSerializable("intent_key1");
		}
		// 已经加载则直接使用
		if (rootView != null) {
			// A view can have only one parent, so the reused rootView must be detached before the
			// container adds it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Lists, views and the adapter are created only on the first call, so their state
			// survives re-creation of the view.
			goods = new ArrayList<GoodsEntity>();
			categoryPages = new ArrayList<View>();

			rootView = inflater.inflate(R.layout.banner_goods_list, container, false);
			View floatingView = rootView.findViewById(R.id.floating);
			// 列表
			bannerList = (BannerListView) rootView.findViewById(R.id.mylist);
			// 刷新布局
			refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_main);

			// header initialize
			final PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(getActivity());
			refreshLayout.setHeaderView(headerView);
			refreshLayout.addPtrUIHandler(headerView);

			PtrIndicator indicator = new PtrIndicator();
			refreshLayout.setPtrIndicator(indicator);
			refreshLayout.setPullToRefresh(false);

			// 刷新
			// The list helpers reach this fragment through the view-binding handler.
			BannerListHandler listHandler = new BannerListHandler(this);
			refreshLayout.setPtrHandler(new RefreshHandler(listHandler));
			// Starts an automatic refresh 100 ms after the layout is set up.
			refreshLayout.postDelayed(new BannerAutoRefreshRunnable(listHandler), 100L);

			// 初始化适配器
			listAdapter = new GoodsListViewAdapter(getActivity());
			listAdapter.setLikeCallback(new LikeActionCallback(this));
			listAdapter.setDislikeCallback(new DislikeActionCallback(this));
			listAdapter.setAttitudeCallback(new AttitudeActionCallback(this));
			bannerList.setAdapter(listAdapter);
			// 加载更多监听
			bannerList.setOnGetMoreListener(new BannerLoadMoreListener(listHandler));

			// 列表项点击监听
			bannerList.setOnItemClickListener(new BannerItemClickListener(listHandler));

			// 默认选择项
			bannerList.setSelection(0);

			bannerList.attachPoster(floatingView);

			// 加载广告
			SharedPreferences settings = getActivity().getSharedPreferences("ad", 0);
			// Ads load only while the "ad" flag is unset; the flag is then written true whatever
			// happens, so later creations skip the ad request, even across app launches.
			if (!settings.getBoolean("ad", false)) {
				loadAds();
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("ad", true);
			editor.commit();

		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		if (bannerList != null) {
			// Clears bitmaps from imageView1 in the rows currently attached, then cancels pending
			// image loads in the adapter.
			for (int i = 0; i < bannerList.getChildCount(); i++) {
				View child = bannerList.getChildAt(i);
				ImageView imageView = (ImageView) child.findViewById(R.id.imageView1);
				if (imageView != null) {
					imageView.setImageBitmap(null);
				}
			}
		}
		if (listAdapter != null)
			listAdapter.cancelImageLoads();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Poster scrolling stops while the fragment is paused and restarts in onResume.
		if (bannerList != null)
			bannerList.stopPosterScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerList != null)
			bannerList.startPosterScroll();
	}

	@Override
	public void onStart() {
		// Redraws rows from the adapter's current data each time the fragment starts.
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView, when bannerList is still null.
		if (bannerList != null) {
			if (isVisibleToUser) {
				bannerList.startPosterScroll();
			} else {
				bannerList.stopPosterScroll();
			}
		}
	}

	class CategoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens GoodsListActivity with the tapped category under "intent_key1".
			CategoryEntity entity = (CategoryEntity) parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), GoodsListActivity.class);
			intent.putExtra("intent_key1", entity);

			startActivity(intent);

		}

	}

	class ArticleClickListener implements View.OnClickListener {
		private ArticleEntity article;
		private String source;

		public ArticleClickListener(ArticleEntity article, String source) {
			this.article = article;
			this.source = source;
		}

		@Override
		public void onClick(View v) {
			// Opens ArticleActivity with the article and its source string.
			Intent intent = new Intent(getActivity(), ArticleActivity.class);

			intent.putExtra("intent_key1", article);
			intent.putExtra("intent_key2", source);
			startActivity(intent);

		}

	}

}
