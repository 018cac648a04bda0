/*
 * RowBinder that GoodsListFragment gives its goods adapter. A marker whose cat_id is "is_tag" gets
 * a category_view row with the fragment's categoryPagerAdapter on its ViewPager. Any other marker
 * gets a push_up_item row whose ViewFlipper holds the topic and quip items and starts flipping.
 * Rows are inflated on every call and no convertView is reused.
 */
package com.brivavo.buyinhand.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsListEntity;

import java.util.List;

/**
 * Makes the marker rows of the first page: the category pages ("is_tag") and the topic and quip
 * titles flipping up two at a time ("push_up").
 */
class PushUpBinder implements GoodsListViewAdapter.RowBinder {
	final GoodsListFragment fragment;
	/**
	 * Source of the topic and quip lists. It is fixed at construction, so newer data needs a new
	 * binder.
	 */
	private final GoodsListEntity list;

	PushUpBinder(GoodsListFragment fragment, GoodsListEntity list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public View bindRow(GoodsEntity marker, ViewGroup parent) {
		if ("is_tag".equals(marker.getCat_id())) {
			View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.category_view, parent, false);
			((ViewPager) view.findViewById(R.id.viewPager)).setAdapter(fragment.categoryPagerAdapter);
			return view;
		}
		View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.push_up_item, parent, false);
		ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.article_group);
		addTitles(flipper, list.getTopic(), "topic");
		addTitles(flipper, list.getQuips(), "quips");
		// Each child stays shown for 3000 ms before the push-up animations bring in the next.
		flipper.setFlipInterval(3000);
		flipper.setInAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.push_up_out));
		// Flipping starts on every bind, so each inflated row runs its own flipper.
		flipper.startFlipping();
		return view;
	}

	private void addTitles(ViewFlipper flipper, List<ArticleEntity> items, String from) {
		// Step of 2: buildArticleItem gets the whole list and the start index, so 5 items give
		// children from indexes 0, 2 and 4. A null list adds nothing.
		for (int i = 0; items != null && i < items.size(); i += 2) {
			flipper.addView(fragment.buildArticleItem(items, i, from));
		}
	}
}
