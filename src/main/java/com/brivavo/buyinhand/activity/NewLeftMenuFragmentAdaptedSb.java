/*
 * Drives a left-side category menu whose list, refresh handling and item clicks are wired to the
 * Adapted helper classes in this package. onCreateView builds the view once and reloadCategories
 * sends the category-preference request, plus a user-info request when a user is stored. A
 * BroadcastReceiver for two refresh actions is registered in onResume and removed in onDestroy.
 * showFragment replaces the home-page container's fragment only while the folding pane is open.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CategoryMenuAdapter;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.CategoryArgsResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.FoldingPaneLayout;
import com.brivavo.buyinhand.widget.LeftMenuListView;
import com.brivavo.buyinhand.widget.RefreshListView;

public class NewLeftMenuFragmentAdaptedSb extends Fragment implements View.OnClickListener {
	
	/**
	 * Taken from the host activity's view tree, so the activity's layout must provide
	 * drawer_layout.
	 */
	FoldingPaneLayout foldingPane;
	LeftMenuListView menuList;
	CategoryMenuAdapter adapter;
	private View rootView;
	private ImageView settingButton;
	int selectedIndex = -1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view after removing it from its previous parent avoids a second
		// inflate and a second request.
		if (rootView != null) {
    		ViewGroup parent = (ViewGroup) rootView.getParent();
    		if (parent != null) {
    			parent.removeView(rootView);
    		}
    		return rootView;
    	}
		
		foldingPane = (FoldingPaneLayout) getActivity().findViewById(R.id.drawer_layout);
		rootView = inflater.inflate(R.layout.left_menu, container, false);
		
		settingButton = (ImageView) rootView.findViewById(R.id.left_setting);
		settingButton.setOnClickListener(this);

		menuList = (LeftMenuListView) rootView.findViewById(R.id.mylist);
		
		adapter = new CategoryMenuAdapter(getActivity());

		menuList.setAdapter(adapter);
		menuList.hideFooter();
		
		// The refresh and item listeners get this fragment; the first reloadCategories call
		// follows, once the adapter is attached.
		menuList.setonRefreshListener(new AdaptedLeftMenuListListener(this));
		menuList.setOnItemClickListener(new AdaptedLeftMenuItemClickListener(this));

		reloadCategories();
		return rootView;
	}

	final void reloadCategories() {
		
		// The list jumps to the top with its header in the REFRESHING state, and onRefreshComplete
		// closes that state before this method returns.
		menuList.setSelection(0);
		menuList.state = RefreshListView.REFRESHING;
		menuList.refreshHeaderView();
		
		JsonReqEntity entity = new JsonReqEntity();
        entity.setUrl("/User/getCategoryPrefer");
        
        // The user id comes from the first UserLoginInfoModel row; when there is none the request
        // carries no id and AdaptedCategoryCallback gets a null user.
        UserLoginInfoModel userInfo = new Select().from(UserLoginInfoModel.class).executeSingle();
        if(userInfo!=null)
        	entity.setUserID(userInfo.userId);
        
        entity.setResClass(CategoryArgsResEntity.class);
        
        ApiCaller client = new ApiCaller();
        client.execute(entity, new AdaptedCategoryCallback(this, userInfo));
        
        // The user-info request is added only when DbQueries.queryUser returns a user.
        loadUserInfo();
        menuList.onRefreshComplete();
	}

	@Override
	public void onResume() {
		// The receiver is removed before being registered so repeated onResume calls leave one
		// registration; the exception thrown when it was not registered, as on the first resume,
		// is swallowed.
		try{
        	getActivity().unregisterReceiver(refreshReceiver);
        }catch(Exception e){}
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        // It is not unregistered on pause, so broadcasts still arrive until onDestroy.
        getActivity().registerReceiver(refreshReceiver, filter);
        super.onResume();
	}

	@Override
	public void onDestroy() {
		try{
			getActivity().unregisterReceiver(refreshReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * Built with the fragment, before the first onResume registers it.
	 */
	BroadcastReceiver refreshReceiver = new AdaptedLeftMenuRefreshReceiver(this);
	
	final void showFragment(Fragment f) {
		// With the pane closed nothing happens and f is not shown.
		if (foldingPane.isOpen()) {
			foldingPane.closePane();
			FragmentTransaction fm = getFragmentManager().beginTransaction();
            fm.replace(R.id.frag_home_page, f);
            fm.commit();
            
		}
	}

	private void loadUserInfo() {
		//若用户已经登录，则获取用户的个人信息
		UserLoginInfoModel userEntity = DbQueries.queryUser();
		if(userEntity!=null){
			JsonReqEntity entity = new JsonReqEntity();
			entity.setUrl("/User/getInfo");		
			entity.setUserID(userEntity.userId);		
			entity.setResClass(UserGetInfoResEntity.class);
			ApiCaller client = new ApiCaller();
			
			client.execute(entity, new AdaptedUserInfoCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_setting:
			// SINGLE_TOP keeps a second SettingsActivity from being stacked when one is already on
			// top.
			startActivity(new Intent(getActivity(), SettingsActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}

}
