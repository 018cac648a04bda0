/*
 * Builds a five-tab main screen: a TabHost whose tab bodies are layout containers, each filled
 * with its own fragment in one transaction, and a RadioGroup bottom menu that drives tab
 * switching. onCreateView inflates once and caches the view, sizes the menu icons, adds a hidden
 * badge over the menu, registers tabs and fragments, and hooks up the listeners last. Every tab
 * change goes through selectTab, which moves the TabHost, checks the matching radio button,
 * rewrites the host activity's heading views and records the tag in currentTabTag. The
 * shopping-car tab needs a stored user; without one a login activity is started with request code
 * 15, and onActivityResult picks the tab when it returns.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.DbQueries;

@SuppressLint("ValidFragment")
public class MainMenuFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener, TabHost.TabContentFactory {
	
	private TabHost tabHost;
	private RadioGroup radioGroup;
	private LinearLayout bottomMenu;
	private RadioButton carRadio, homeRadio, profileRadio, shareRadio, cateRadio;
	
	/**
	 * Tag of the last tab chosen through selectTab; it is saved in onSaveInstanceState and
	 * reselected by onActivityResult when no user is found after login.
	 */
	private String currentTabTag = "HOMEPAGE";
	/**
	 * Once set, onCreateView returns this cached hierarchy instead of rebuilding tabs and
	 * fragments.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		if (rootView != null) {
    		ViewGroup parent = (ViewGroup) rootView.getParent();
    		if (parent != null) {
    			parent.removeView(rootView);
    		}
    		return rootView;
    	}
		try {
			rootView = inflater.inflate(R.layout.main_menu, container, false);
		} catch (InflateException e) {
			//Just ignore inflating exception
		}
		
		
		// setup() must run before addTab when the TabHost is found with findViewById rather than
		// hosted by a TabActivity.
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		radioGroup = (RadioGroup) rootView.findViewById(R.id.main_radio);
		bottomMenu = (LinearLayout) rootView.findViewById(R.id.bottom_menu);
		carRadio = (RadioButton)rootView.findViewById(R.id.radio_shopping_car);
        homeRadio = (RadioButton)rootView.findViewById(R.id.radio_home_page);
        profileRadio = (RadioButton)rootView.findViewById(R.id.radio_user_profile);
        shareRadio = (RadioButton)rootView.findViewById(R.id.radio_social_share);
        cateRadio = (RadioButton)rootView.findViewById(R.id.radio_quip_page);
        
        // Index 1 is the top drawable, resized here to a 27dp square; the layout must give this
        // button a top drawable or this call fails.
        homeRadio.getCompoundDrawables()[1].setBounds(0, 0, //设置自定义大小
        		(int) ViewUtil.dpToPx(getActivity(), 27),
        		(int) ViewUtil.dpToPx(getActivity(), 27));
        // Reapplying the same four drawables through setCompoundDrawables makes the button use the
        // new bounds instead of intrinsic sizes.
        homeRadio.setCompoundDrawables(homeRadio.getCompoundDrawables()[0], 
        		homeRadio.getCompoundDrawables()[1], 
        		homeRadio.getCompoundDrawables()[2], 
        		homeRadio.getCompoundDrawables()[3]);
        
        // Same 27dp top-icon resizing for the remaining menu buttons.
        cateRadio.getCompoundDrawables()[1].setBounds(0, 0, //设置自定义大小
        		(int) ViewUtil.dpToPx(getActivity(), 27),
        		(int) ViewUtil.dpToPx(getActivity(), 27));
        cateRadio.setCompoundDrawables(cateRadio.getCompoundDrawables()[0], 
        		cateRadio.getCompoundDrawables()[1], 
        		cateRadio.getCompoundDrawables()[2], 
        		cateRadio.getCompoundDrawables()[3]);
        
        carRadio.getCompoundDrawables()[1].setBounds(0, 0, //设置自定义大小
        		(int) ViewUtil.dpToPx(getActivity(), 27),
        		(int) ViewUtil.dpToPx(getActivity(), 27));
        carRadio.setCompoundDrawables(carRadio.getCompoundDrawables()[0], 
        		carRadio.getCompoundDrawables()[1], 
        		carRadio.getCompoundDrawables()[2], 
        		carRadio.getCompoundDrawables()[3]);
        
        // The badge is placed by margins: a negative 45dp top margin pulls it up over the menu
        // row, and the left margin is 57/80 of the screen width, multiplied before dividing, e.g.
        // 1080 px gives 1080*57/80 = 769 px after integer division.
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		lp.topMargin = - (int)ViewUtil.dpToPx(getActivity(), 45);
		lp.leftMargin = ViewUtil.getScreenWidth((Context) getActivity())*57/80;
		TextView txtCar = new TextView(getActivity());
		txtCar.setWidth((int)ViewUtil.dpToPx(getActivity(), 20));
		txtCar.setHeight((int)ViewUtil.dpToPx(getActivity(), 20));
		txtCar.setGravity(Gravity.CENTER);
		txtCar.setTextColor(getResources().getColor(R.color.white));
		// It starts hidden and without text; nothing in this class shows it.
		txtCar.setVisibility(View.GONE);
		// Created in code, it has no resource id, so a fixed one is given; lookups by that id find
		// this badge.
		txtCar.setId(2015080701);
		txtCar.setBackgroundResource(R.drawable.ocd_background);
		txtCar.setLayoutParams(lp);
		bottomMenu.addView(txtCar);
        
        profileRadio.getCompoundDrawables()[1].setBounds(0, 0, //设置自定义大小
        		(int) ViewUtil.dpToPx(getActivity(), 27),
        		(int) ViewUtil.dpToPx(getActivity(), 27));
        profileRadio.setCompoundDrawables(profileRadio.getCompoundDrawables()[0], 
        		profileRadio.getCompoundDrawables()[1], 
        		profileRadio.getCompoundDrawables()[2], 
        		profileRadio.getCompoundDrawables()[3]);
        
        shareRadio.getCompoundDrawables()[1].setBounds(0, 0, //设置自定义大小
        		(int) ViewUtil.dpToPx(getActivity(), 27),
        		(int) ViewUtil.dpToPx(getActivity(), 27));
        shareRadio.setCompoundDrawables(shareRadio.getCompoundDrawables()[0], 
        		shareRadio.getCompoundDrawables()[1], 
        		shareRadio.getCompoundDrawables()[2], 
        		shareRadio.getCompoundDrawables()[3]);

		// Each tag string is both the tab id and the value selectTab matches on; setContent points
		// at a container in main_menu, so the content factory is not used. HOMEPAGE is added
		// first, making it index 0 for setCurrentTab(0).
		tabHost.addTab(tabHost.newTabSpec("HOMEPAGE")
				.setIndicator("HOMEPAGE").setContent(R.id.frag_home_page));
		tabHost.addTab(tabHost.newTabSpec("MYCATE")
				.setIndicator("MYCATE").setContent(R.id.frag_quip_page));
		tabHost.addTab(tabHost.newTabSpec("SHOPPINGCAR")
				.setIndicator("SHOPPINGCAR").setContent(R.id.frag_shopping_car));
		tabHost.addTab(tabHost.newTabSpec("USERPROFILE")
				.setIndicator("USERPROFILE").setContent(R.id.frag_user_profile));
		tabHost.addTab(tabHost.newTabSpec("SOCIALSHARE")
				.setIndicator("SOCIALSHARE").setContent(R.id.frag_social_share));
		
		// Variable numbers do not follow tab order: the TabCategoryListFragment fills the MYCATE
		// container and the ArticleListFragment, given intent_key1 "6", fills SOCIALSHARE. All
		// five go in one commit, so every tab has its fragment from the start.
		FragmentTransaction fm = getFragmentManager().beginTransaction();
        Bundle args0 = new Bundle();
        args0.putInt("intent_key6", 0);
        
        HomeMenuFragment f0 = new HomeMenuFragment();
        f0.setArguments(args0);
        
        Bundle args = new Bundle();
        args.putString("intent_key1", "6");
        
        ArticleListFragment f1 = new ArticleListFragment();
        f1.setArguments(args);
		
        Fragment f2 = new TabCategoryListFragment();
		
		Fragment f3 = new ShoppingCarFragment();
        
		Fragment f4 = new NewProfileFragment();
        
        fm.add(R.id.frag_home_page, f0);
        fm.add(R.id.frag_quip_page, f2);
        fm.add(R.id.frag_shopping_car, f3);
        fm.add(R.id.frag_user_profile, f4);
        fm.add(R.id.frag_social_share, f1);
	    fm.commit();
		
		// Listeners are attached after the first tab is set, so setCurrentTab(0) reaches neither
		// callback and the heading views are left as they are at creation.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		return rootView;
	}

	/**
	 * Tab changes are driven from the radio group through selectTab, so nothing is done here.
	 */
	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public View createTabContent(String tag) {
		// No tab is built with this object as its content factory, so this null is never used as
		// content.
		return null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString("intent_key1", currentTabTag);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any saved non-empty tag leads back to HOMEPAGE; the stored tag itself is not reselected.
		if(savedInstanceState!=null && !TextUtils.isEmpty(savedInstanceState.getString("intent_key1", ""))){
			selectTab("HOMEPAGE");
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.radio_home_page:
			selectTab("HOMEPAGE");
			break;
		case R.id.radio_shopping_car:
			// 若没有登录，则跳转到登录页面
			if (DbQueries.queryUser() != null) {
				selectTab("SHOPPINGCAR");
			} else {// 跳转到登录页面
				Intent intent = new Intent(getActivity(),NewLoginActivity.class);
				startActivityForResult(intent, 15);
			}
			break;
		case R.id.radio_user_profile:
			selectTab("USERPROFILE");
			break;
		case R.id.radio_social_share:
			selectTab("SOCIALSHARE");
			break;
		case R.id.radio_quip_page:
			selectTab("MYCATE");
			break;
		}
	}
	
	/**
	 * Each known tag records itself, switches the TabHost, swaps the logo heading for the text
	 * heading (except HOMEPAGE), hides the left heading button and sets a title; an unknown tag
	 * returns before anything changes. It needs an attached activity whose layout holds the
	 * heading views. Checking the radio can fire onCheckedChanged, which calls back here with the
	 * same tag and repeats the same settings.
	 */
	public void selectTab(String tabTag){
		// vis stays GONE for every tag but SHOPPINGCAR, so the right heading button shows only on
		// the shopping-car tab.
		int vis = View.GONE;
		TextView mTitle = null;	
		View rButton = getActivity().findViewById(R.id.heading_title_rt_btn);
		if(tabTag.equals("HOMEPAGE")){
			currentTabTag = "HOMEPAGE";
			tabHost.setCurrentTabByTag("HOMEPAGE");
			getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.GONE);
			((RadioButton)rootView.findViewById(R.id.radio_home_page)).setChecked(true);
		} else if(tabTag.equals("MYCATE")){
			currentTabTag = "MYCATE";
			tabHost.setCurrentTabByTag("MYCATE");
			getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
			getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
			((RadioButton)rootView.findViewById(R.id.radio_quip_page)).setChecked(true);
			mTitle = (TextView) getActivity().findViewById(R.id.heading_title_middle_text);
			mTitle.setText("商店");
		} else if(tabTag.equals("SHOPPINGCAR")){
			currentTabTag = "SHOPPINGCAR";
			tabHost.setCurrentTabByTag("SHOPPINGCAR");
			getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
			getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
			((RadioButton)rootView.findViewById(R.id.radio_shopping_car)).setChecked(true);
			mTitle = (TextView) getActivity().findViewById(R.id.heading_title_middle_text);
			mTitle.setText("购物车");
			vis = View.VISIBLE;
		} else if(tabTag.equals("USERPROFILE")){
			currentTabTag = "USERPROFILE";
			tabHost.setCurrentTabByTag("USERPROFILE");
			getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
			getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
			((RadioButton)rootView.findViewById(R.id.radio_user_profile)).setChecked(true);
			mTitle = (TextView) getActivity().findViewById(R.id.heading_title_middle_text);
			mTitle.setText("个人中心");
		} else if(tabTag.equals("SOCIALSHARE")){
			currentTabTag = "SOCIALSHARE";
			tabHost.setCurrentTabByTag("SOCIALSHARE");
			getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
			getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
			((RadioButton)rootView.findViewById(R.id.radio_social_share)).setChecked(true);
			mTitle = (TextView) getActivity().findViewById(R.id.heading_title_middle_text);
			mTitle.setText("专题");
		} else {
			return;
		}
		rButton.setVisibility(vis);
		boolean slidingHost = getActivity() instanceof SlidingMenuFragmentActivity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 15 comes from the shopping-car login launch. For result 6 or 0
		// (Activity.RESULT_CANCELED), a stored user opens the shopping car; otherwise
		// currentTabTag, still the tab before the tap, is selected again, which also rechecks its
		// radio button. Other result codes change nothing.
		if(requestCode == 15){
			if(resultCode==6 || resultCode == 0){
				if(DbQueries.queryUser()!=null) 
					selectTab("SHOPPINGCAR");
				else
					selectTab(currentTabTag);
			}
		} else if (requestCode == 16) {
			// Request 16 follows the same pattern for the profile tab, but only on result 6.
			if (resultCode == 6) {
				if(DbQueries.queryUser() != null)
					selectTab("USERPROFILE");
				else
					selectTab(currentTabTag);
			}
		}
	}
}
