/*
 * Hosts a five-page ViewPager with a row of title tabs, whose text and underline colours show
 * which page is selected. onCreateView inflates the view once, keeps it for later calls and starts
 * PreloadRunnable on a new thread. bindViews must then look up the views and create the adapter
 * before setupPages adds the pages and selects currentIndex. Tab clicks, page changes and
 * refreshCurrentPage all rely on the same index order: 0 goods list, 1 article list, 2 rotate-360
 * list, and 3 and 4 the two GoodsPblFragment pages.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.MyPagerAdapter;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;
import com.brivavo.buyinhand.plalistview.GoodsPblFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeMenuFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;

	private TextView currentFeatureTitle;
	private TextView fullShowTitle;
	private TextView globalBoutiqueTitle;
	private TextView economicChoiceTitle;
	private TextView exGratiaTitle;
	
	private ImageView currentFeatureTitleLine;
	private ImageView fullShowTitleLine;
	private ImageView globalBoutiqueTitleLine;
	private ImageView economicChoiceTitleLine;
	private ImageView exGratiaTitleLine;
	
	/**
	 * Argument bundles for pages 0, 1, 3 and 4; setupPages creates them fresh each time it runs,
	 * and page 2 gets no bundle.
	 */
	private Bundle goodsBundle;
	private Bundle articleBundle;
	private Bundle pblBundle;
	private Bundle pblSecondBundle;

	/**
	 * Index of the highlighted tab, 0 to 4; selectTab sets it and refreshCurrentPage reads it to
	 * choose which page to refresh.
	 */
	private int currentIndex=0;
	/**
	 * Taken from the intent_key6 argument when arguments exist, otherwise left at 0.
	 */
	private int initialIndex=0; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			initialIndex = getArguments().getInt("intent_key6");
		}
		// The inflated view is kept across calls. On a repeat call it is first detached from its
		// old parent, because Android refuses to add a view that already has a parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			try {
				rootView = inflater.inflate(R.layout.home_sub_menu, container, false);
			} catch (InflateException e) {
			}

			// Runs only on the first inflation, on a separate thread. The views are not bound
			// here, so bindViews and setupPages must run before any tab is selected.
			new Thread(new PreloadRunnable(this)).start();
		}
		return rootView;
	}
	
	public void onResume() {
		super.onResume();
		
	}

	final void bindViews() {
		// All lookups go through rootView, so this must run after onCreateView has inflated it.
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// Created with the child fragment manager, so the pages are fragments nested inside this
		// one.
		pagerAdapter = new MyPagerAdapter(getActivity(),getChildFragmentManager());

		currentFeatureTitle = (TextView) rootView.findViewById(R.id.current_feature_title);
		currentFeatureTitle.setOnClickListener(this);
		fullShowTitle = (TextView) rootView.findViewById(R.id.full_show_title);
		fullShowTitle.setOnClickListener(this);
		globalBoutiqueTitle = (TextView) rootView.findViewById(R.id.global_boutique_title);
		globalBoutiqueTitle.setOnClickListener(this);
		economicChoiceTitle = (TextView) rootView.findViewById(R.id.economic_choice_title);
		economicChoiceTitle.setOnClickListener(this);
		exGratiaTitle = (TextView) rootView.findViewById(R.id.ex_gratia_title);
		exGratiaTitle.setOnClickListener(this);
		currentFeatureTitleLine = (ImageView) rootView.findViewById(R.id.current_feature_title_line);
		fullShowTitleLine = (ImageView) rootView.findViewById(R.id.full_show_title_line);
		globalBoutiqueTitleLine = (ImageView) rootView.findViewById(R.id.global_boutique_title_line);
		economicChoiceTitleLine = (ImageView) rootView.findViewById(R.id.economic_choice_title_line);
		exGratiaTitleLine = (ImageView) rootView.findViewById(R.id.ex_gratia_title_line);
	}

	final void setupPages() {
		goodsBundle = new Bundle();
		articleBundle = new Bundle();
		pblBundle = new Bundle();
		pblSecondBundle = new Bundle();
		// Pages 0, 3 and 4 receive a CategoryArgsEntity with a cat_id under intent_key1, while
		// page 1 receives a plain string under the same key.
		CategoryArgsEntity goodsArgs = new CategoryArgsEntity();
		goodsArgs.setCat_id("9");
		goodsBundle.putSerializable("intent_key1", goodsArgs);
		articleBundle.putString("intent_key1", "5");
		CategoryArgsEntity pblArgs = new CategoryArgsEntity();
		pblArgs.setCat_id("12");
		pblBundle.putSerializable("intent_key1", pblArgs);
		CategoryArgsEntity pblSecondArgs = new CategoryArgsEntity();
		pblSecondArgs.setCat_id("15");
		pblSecondBundle.putSerializable("intent_key1", pblSecondArgs);

		// The order of these addTab calls fixes the page indices that onClick, selectTab and the
		// casts in refreshCurrentPage assume; reordering them breaks those casts.
		pagerAdapter.addTab(GoodsListFragment.class, goodsBundle);
		pagerAdapter.addTab(ArticleListFragment.class, articleBundle);
		pagerAdapter.addTab(Rotate360ListFragment.class, null);
		pagerAdapter.addTab(GoodsPblFragment.class, pblBundle);
		pagerAdapter.addTab(GoodsPblFragment.class, pblSecondBundle);
		viewPager.setAdapter(pagerAdapter);
		// Page swipes are routed through PageChangeListener, which is given this fragment.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// Highlights the title for currentIndex and moves the pager there, so a rebuilt pager
		// keeps the last selected tab.
		selectTab(currentIndex);
	}

	public void refreshCurrentPage() {
		// On a FragmentPagerAdapter, instantiateItem returns the fragment already attached for
		// that position or creates it, so each cast targets the live page. Page 1 has no branch
		// and is not refreshed. For example, currentIndex 3 refreshes the GoodsPblFragment built
		// with pblBundle, and 4 refreshes the one built with pblSecondBundle.
		if (currentIndex == 0) {
			((GoodsListFragment) ((FragmentPagerAdapter) viewPager.getAdapter())
					.instantiateItem(viewPager, currentIndex))
					.resetAndRefresh();
		} else if (currentIndex == 2) {
			Fragment currentFrag = (Fragment) ((FragmentPagerAdapter) viewPager
					.getAdapter()).instantiateItem(viewPager, currentIndex);
			((Rotate360ListFragment) currentFrag).refresh();
		}
		if (currentIndex == 3 || currentIndex == 4) {
			((GoodsPblFragment) ((FragmentPagerAdapter) viewPager.getAdapter())
					.instantiateItem(viewPager, currentIndex))
					.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each title view to a page index. The global boutique title selects page 1 and the
		// full show title selects page 2, which differs from their order of lookup in bindViews.
		switch (v.getId()) {
		case R.id.current_feature_title:
			selectTab(0);
			break;
		case R.id.global_boutique_title:
			selectTab(1);
			break;
		case R.id.full_show_title:
			selectTab(2);
			break;
		case R.id.economic_choice_title:
			selectTab(3);
			break;
		case R.id.ex_gratia_title:
			selectTab(4);
			break;
		default:
			break;
		}
	}

	final void selectTab(int ind) {
		// Stored first, so currentIndex is updated even for an index that has no branch below.
		currentIndex = ind;
		// Each branch paints the chosen title and its underline white, and sets the other four
		// titles to deep yellow and their underlines to the menu background colour.
		if (ind == 0) { // current feature
			this.currentFeatureTitle.setTextColor(getResources().getColor(R.color.white));
			this.fullShowTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.globalBoutiqueTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.economicChoiceTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.exGratiaTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			currentFeatureTitleLine.setBackgroundColor(getResources().getColor(R.color.white));
			fullShowTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			globalBoutiqueTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			economicChoiceTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			exGratiaTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
		} else if (ind == 1) { // global boutique
			this.currentFeatureTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.globalBoutiqueTitle.setTextColor(getResources().getColor(R.color.white));
			this.fullShowTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.economicChoiceTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.exGratiaTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			currentFeatureTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			fullShowTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			globalBoutiqueTitleLine.setBackgroundColor(getResources().getColor(R.color.white));
			economicChoiceTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			exGratiaTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
		} else if (ind == 2) { // full show
			this.currentFeatureTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.globalBoutiqueTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.fullShowTitle.setTextColor(getResources().getColor(R.color.white));
			this.economicChoiceTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.exGratiaTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			currentFeatureTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			globalBoutiqueTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			fullShowTitleLine.setBackgroundColor(getResources().getColor(R.color.white));
			economicChoiceTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			exGratiaTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
		} else if (ind == 3) { // economic choice
			this.currentFeatureTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.fullShowTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.globalBoutiqueTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.economicChoiceTitle.setTextColor(getResources().getColor(R.color.white));
			this.exGratiaTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			currentFeatureTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			fullShowTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			globalBoutiqueTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			economicChoiceTitleLine.setBackgroundColor(getResources().getColor(R.color.white));
			exGratiaTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
		} else if (ind == 4) { // ex gratia
			this.currentFeatureTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.fullShowTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.globalBoutiqueTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.economicChoiceTitle.setTextColor(getResources().getColor(R.color.brivavo_deep_yellow));
			this.exGratiaTitle.setTextColor(getResources().getColor(R.color.white));
			currentFeatureTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			fullShowTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			globalBoutiqueTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			economicChoiceTitleLine.setBackgroundColor(getResources()
					.getColor(R.color.brivavo_home_top_menu_background));
			exGratiaTitleLine.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// Runs for any index. An index outside 0 to 4 changes no colours, and ViewPager clamps it
		// to a valid page.
		viewPager.setCurrentItem(ind);
	}
	
	 Handler handler = new HomeMenuHandler(this);

	private List<Fragment> fragments = new ArrayList<Fragment>();

}
