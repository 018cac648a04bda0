/*
 * Runs a left-side category menu: onCreateView builds the list once, and reloadCategories requests
 * the category preferences and, when a user is stored, that user's info. A BroadcastReceiver
 * registered in onResume for two refresh actions gives outside code a way to reach this fragment,
 * and onDestroy unregisters it. showFragment swaps the content of the home-page container, but
 * only while the folding pane is open, closing the pane first.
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

public class NewLeftMenuFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Looked up in the host activity's layout, not the inflated menu, so the activity must contain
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
		// The cached view is detached from its old parent and reused, so the list, listeners and
		// first request are set up only once.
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
		
		// Both listeners receive this fragment; reloadCategories then runs once, so the first
		// request is sent when the view is first built.
		menuList.setonRefreshListener(new NewLeftMenuListListener(this));
		menuList.setOnItemClickListener(new NewLeftMenuItemClickListener(this));

		reloadCategories();
		return rootView;
	}

	final void reloadCategories() {
		
		// Scrolls to the top and shows the refresh header before the requests, then marks the
		// refresh complete at the end of this same call.
		menuList.setSelection(0);
		menuList.state = RefreshListView.REFRESHING;
		menuList.refreshHeaderView();
		
		JsonReqEntity entity = new JsonReqEntity();
        entity.setUrl("/User/getCategoryPrefer");
        
        // The first UserLoginInfoModel row from ActiveAndroid supplies the user id; with no row
        // the request goes without an id and the callback receives null.
        UserLoginInfoModel userInfo = new Select().from(UserLoginInfoModel.class).executeSingle();
        if(userInfo!=null)
        	entity.setUserID(userInfo.userId);
        
        entity.setResClass(CategoryArgsResEntity.class);
        
        ApiCaller client = new ApiCaller();
        client.execute(entity, new CategoryCallback(this, userInfo));
        
        // loadUserInfo sends its own request only when DbQueries.queryUser finds a user.
        loadUserInfo();
        menuList.onRefreshComplete();
	}

	@Override
	public void onResume() {
		// Unregistering first keeps repeated resumes from registering the receiver twice;
		// unregisterReceiver throws when it is not registered, as on the first resume, and the
		// empty catch absorbs that.
		try{
        	getActivity().unregisterReceiver(refreshReceiver);
        }catch(Exception e){}
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        // With no onPause counterpart, the receiver stays registered while paused until onDestroy.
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
	 * Created with the fragment, so it exists before onResume first registers it.
	 */
	BroadcastReceiver refreshReceiver = new NewLeftMenuRefreshReceiver(this);
	
	final void showFragment(Fragment f) {
		// When the pane is closed, the fragment passed in is dropped and no transaction runs.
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
			
			client.execute(entity, new UserInfoCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_setting:
			// FLAG_ACTIVITY_SINGLE_TOP reuses a SettingsActivity already on top instead of
			// stacking another.
			startActivity(new Intent(getActivity(), SettingsActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}

}
