/*
 * Builds the five-tab main screen: a TabHost whose own tab strip is hidden, driven by platform
 * ActionBar tabs that this fragment listens to. Each ActionBar tab position maps to a TabHost tag.
 * selectTab keeps the TabHost page, the highlighted ActionBar tab and the host activity's header
 * views in step. The cart and profile tabs need a stored user from DbQueries.queryUser; without
 * one, NewLoginActivity is started for a result, and onActivityResult then opens the requested tab
 * or goes back to currentTabName. The inflated view is cached in rootView, so the tabs, child
 * pages and ActionBar tabs are set up once per fragment instance.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ActionBarUtils;
import com.brivavo.buyinhand.util.DbQueries;

/*
 * Main tabs fragment.
 */
@SuppressLint("ShowToast")
public class MainMenuFragmentAdaptedSb extends Fragment implements ActionBar.TabListener {
	
	private View rootView;
	private TabHost tabHost;
	/**
	 * Tag of the last tab shown by selectTab. A tab refused for lack of a login leaves it
	 * unchanged, so it can be selected again.
	 */
	private String currentTabName ="HOMEPAGE";
	boolean isReady=false;
	Handler handler=new ResetFlagHandler(this);

    @SuppressLint("NewApi")
	private void selectTab(String tabTag) {
        if(tabTag.equals("HOMEPAGE")) {
        	currentTabName ="HOMEPAGE";
            tabHost.setCurrentTab(0);
            getActivity().getActionBar().getTabAt(0).select();
            // Only the home tab shows the logo heading, and that heading is what enables the
            // Menu-key toggle in FoldingPaneLayoutActivityAdaptedSmartBar.
            getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.GONE);
        } else if(tabTag.equals("MYCATE")) {
        	currentTabName ="MYCATE";
            tabHost.setCurrentTab(1);
            getActivity().getActionBar().getTabAt(1).select();
            getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
            ((TextView)getActivity().findViewById(R.id.heading_title_middle_text)).setText("分类列表");
        } else if (tabTag.equals("SHOPPINGCAR")) {
        	currentTabName ="SHOPPINGCAR";
            tabHost.setCurrentTab(2);
            getActivity().getActionBar().getTabAt(2).select();
            getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
            ((TextView)getActivity().findViewById(R.id.heading_title_middle_text)).setText("购物车");

			// The cast below assumes chudianxue is an animation-list drawable; any other drawable
			// type throws ClassCastException.
			ImageView iv = (ImageView) rootView.findViewById(R.id.to_pay_btn);
			iv.setImageResource(R.drawable.chudianxue);
			AnimationDrawable  anim = (AnimationDrawable) iv.getDrawable();
			// AnimationDrawable.start does nothing while the animation is running, so stopping it
			// first makes start replay it from the first frame.
			if (anim.isRunning()) {
				anim.stop();
			}
			anim.start();
			
        }else if (tabTag.equals("USERPROFILE")) {
        	currentTabName ="USERPROFILE";
            tabHost.setCurrentTab(3);
            getActivity().getActionBar().getTabAt(3).select();
            getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
            ((TextView)getActivity().findViewById(R.id.heading_title_middle_text)).setText("个人中心");
        }else if (tabTag.equals("SOCIALSHARE")) {
        	currentTabName ="SOCIALSHARE";
            tabHost.setCurrentTab(4);
            getActivity().getActionBar().getTabAt(4).select();
            getActivity().findViewById(R.id.heading_withlogo_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.heading_textview_title).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
            ((TextView)getActivity().findViewById(R.id.heading_title_middle_text)).setText("分享中心");
        }
    }
	
	// Checks whether the platform ActionBar can show its tabs at the bottom
	private boolean hasBottomTabsSupport() {
        // getMethod throws NoSuchMethodException when this ActionBar lacks the method; any
        // exception is treated as no support.
        try {
            Class.forName("android.app.ActionBar").getMethod("setTabsShowAtBottom", boolean.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view may still be attached to the container from an earlier onCreateView. A
		// view can have only one parent, so it is detached before it is returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			try {
				rootView = inflater.inflate(R.layout.main_menu_adapted_smartbar,
						container, false);
			} catch (InflateException e) {
			}
			
			boolean hasBottomTabs = hasBottomTabsSupport();
			if (!hasBottomTabs) {
				// When bottom tabs are not supported, the window's UI options are reset to none.
				getActivity().getWindow().setUiOptions(0);
			}
			
			tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
			// setup() must run before addTab when the TabHost is found by id instead of being
			// hosted by a TabActivity.
			tabHost.setup();
			// The tags and their order here define the indices 0 to 4 used by selectTab and the
			// positions handled in onTabSelected.
			tabHost.addTab(tabHost.newTabSpec("HOMEPAGE")
					.setIndicator(null,
							getResources().getDrawable(
									R.drawable.sb_bottom_menu_home_selector))
					.setContent(R.id.frag_home_page));
			
			tabHost.addTab(tabHost
					.newTabSpec("MYCATE")
					.setIndicator(null,
							getResources().getDrawable(
									R.drawable.sb_bottom_menu_cate_selector))
					.setContent(R.id.frag_cate_page));
			
			tabHost.addTab(tabHost
					.newTabSpec("SHOPPINGCAR")
					.setIndicator(null,getResources().getDrawable(R.drawable.sb_bottom_menu_car_selector))
					.setContent(R.id.frag_shopping_car));
			
			tabHost.addTab(tabHost
					.newTabSpec("USERPROFILE")
					.setIndicator(null,getResources().getDrawable(R.drawable.sb_bottom_menu_user_selector))
					.setContent(R.id.frag_user_profile));
			tabHost.addTab(tabHost
					.newTabSpec("SOCIALSHARE")
					.setIndicator(null,getResources().getDrawable(R.drawable.sb_bottom_menu_share_selector))
					.setContent(R.id.frag_social_share));
			
			
			// The pages go into containers inside rootView. commit only schedules the transaction,
			// so they are added after onCreateView returns.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			Bundle actBundle=new Bundle();
			// HomeMenuFragment receives 0 under the intent_key6 argument key.
			actBundle.putInt("intent_key6", 0);
			HomeMenuFragment hmf=new HomeMenuFragment();
			hmf.setArguments(actBundle);
			transaction.add(R.id.frag_home_page, hmf);
			transaction.add(R.id.frag_cate_page, new TabCategoryListFragment());
			transaction.add(R.id.frag_shopping_car, new ShoppingCarFragment());
			transaction.add(R.id.frag_user_profile, new NewProfileFragment());
			transaction.commit();
			
			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);
			// The mask limits the change to the home-icon and title flags, and clears both; other
			// display options keep their values.
			actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			// The TabHost's own widget is hidden and the ActionBar tabs drive selection through
			// onTabSelected (at the bottom where the platform supports it). Their order must match
			// the TabHost tabs.
				TabWidget tabW = (TabWidget) rootView
						.findViewById(android.R.id.tabs);
				tabW.setVisibility(View.GONE);

				// In tab mode the first tab added becomes the selected one, so onTabSelected can
				// already run during this setup.
				actionBar.addTab(actionBar
						.newTab()
						.setIcon(R.drawable.sb_bottom_menu_home_selector)
						.setTabListener(this));
				actionBar
						.addTab(actionBar
								.newTab()
								.setIcon(R.drawable.sb_bottom_menu_cate_selector)
								.setTabListener(this));
				actionBar
						.addTab(actionBar
								.newTab()
								.setIcon(R.drawable.sb_bottom_menu_car_selector)
								.setTabListener(this));
				actionBar
						.addTab(actionBar
								.newTab()
								.setIcon(R.drawable.sb_bottom_menu_user_selector)
								.setTabListener(this));
				actionBar
				.addTab(actionBar
						.newTab()
						.setIcon(R.drawable.sb_bottom_menu_share_selector)
						.setTabListener(this));
				ActionBarUtils.configureActionBar(actionBar, true);
			// Shows the home page and its heading once all tabs exist.
			selectTab("HOMEPAGE");
		}

		return rootView;	
	}

	
	@Override
	public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		if (tab == null)
			return;
		switch (tab.getPosition()) {
		case 0:{
			selectTab("HOMEPAGE");
		}
			break;
		case 1:{
			selectTab("MYCATE");
		}
			break;
		// With no stored user, the tab content and currentTabName stay as they were, but the
		// ActionBar already highlights this tab. Request code 15 lets onActivityResult finish or
		// undo the switch, and starting the login from the fragment delivers the result to this
		// fragment's onActivityResult.
		case 2:{	
			if(DbQueries.queryUser()==null)
			{
				Intent intentLogin=new Intent(this.getActivity(),
						NewLoginActivity.class);
				this.startActivityForResult(intentLogin, 15);
				break;
			}
			else
			{
				selectTab("SHOPPINGCAR");
			}
		}
			break;
		case 3:
		{
			// The profile tab uses the same login check, with request code 16.
			if(DbQueries.queryUser()==null)
			{
				Intent intentLogin=new Intent(this.getActivity(),
						NewLoginActivity.class);
				this.startActivityForResult(intentLogin, 16);
				break;
			}
			else
			{
				selectTab("USERPROFILE");
			}
		}
			break;
		case 4:{
			selectTab("SOCIALSHARE");
		}
			break;
		default:
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On result code 6, if a user now exists, the requested tab opens. Otherwise
		// currentTabName, which was never changed, is re-selected to move the ActionBar highlight
		// back.
		if(requestCode==15)
		{
			if(resultCode==6)
			{
				if(DbQueries.queryUser()!=null)
				{
					selectTab("SHOPPINGCAR");
				}
				else
				{
					selectTab(currentTabName);
				}
			}
			else
			{
				selectTab(currentTabName);
			}
		}
		else
		if(requestCode==16)
		{
			// Same handling as the request-15 branch, for the profile tab; request codes other
			// than 15 and 16 change nothing.
			if(resultCode==6)
			{
				if(DbQueries.queryUser()!=null)
				{
					selectTab("USERPROFILE");
				}
				else
				{
					selectTab(currentTabName);
				}
			}
			else
			{
				selectTab(currentTabName);
			}
		}
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
	}

	/**
	 * Stays empty, so the select() calls that selectTab makes on an already selected tab end here
	 * without further work.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
	}
}
