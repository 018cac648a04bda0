/*
 * Builds the left sliding-menu panel: a pull-to-refresh category list and a settings button. The
 * view is inflated once and reused. On first inflation the list is wired to its adapter and
 * listeners, and loadCategories fetches the user's preferred categories and profile through
 * ApiCaller. While the fragment is resumed, a broadcast receiver listens for category and
 * login-info refresh actions, and it is unregistered on destroy.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.cyrerio.slidingmenu.lib.SlidingMenu;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CategoryMenuAdapter;
import com.brivavo.buyinhand.entity.CategoryArgsResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.UserGetinfoResEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.model.UserEntity;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.LeftMenuListView;
import com.brivavo.buyinhand.widget.RefreshListView;

@SuppressLint("ValidFragment")
public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private ImageView settingButton;

	LeftMenuListView listView;
	CategoryMenuAdapter menuAdapter;

	private int selectedPosition = -1;
	boolean isLoaded = false;
	BroadcastReceiver refreshReceiver =new LeftMenuRefreshReceiver(this);

	SlidingMenu slidingMenu;
	
	 public LeftMenuFragment(SlidingMenu slidingMenu) {
	        super();
	        this.slidingMenu = slidingMenu;
	    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same reuse as the home menu: a kept view is detached from its old parent before being
		// returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.new_left_menu, container, false);

			settingButton = (ImageView) rootView.findViewById(R.id.left_setting);
			settingButton.setOnClickListener(this);

			listView = (LeftMenuListView) rootView.findViewById(R.id.mylist);

			menuAdapter = new CategoryMenuAdapter(getActivity());
			listView.setAdapter(menuAdapter);
			listView.setupHeader();
			listView.setonRefreshListener(new LeftMenuListListener(this));
			listView.setOnItemClickListener(new LeftMenuItemClickListener(this));

			// Runs only on first inflation, after the adapter and header are in place, because it
			// moves the list header into the refreshing state.
			loadCategories();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		try {
			// Unregistering first keeps a single registration across repeated resumes; the catch
			// absorbs the exception thrown when the receiver is not yet registered.
			getActivity().unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
		getActivity().registerReceiver(refreshReceiver, filter);
		super.onResume();

	}

	@Override
	public void onDestroy() {
		try {
			getActivity().unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	final void loadCategories() {
		// Scrolls to the top and shows the refreshing header before the requests are sent.
		this.listView.setSelection(0);
		this.listView.state = RefreshListView.REFRESHING;
		this.listView.changeHeaderViewByState();
		
		JsonReqEntity jsonReq = new JsonReqEntity();
        jsonReq.setUrl("/User/getCategoryPrefer");

		// The first stored UserEntity row, or null when none is saved. With null, the request goes
		// out without a user id and the callback receives null.
		UserEntity user = new Select().from(UserEntity.class).executeSingle();
		if (user != null)
			jsonReq.setUserID(user.userId);

		jsonReq.setResClass(CategoryArgsResEntity.class);
		new ApiCaller().execute(jsonReq, new LeftMenuCategoryCallback(this,user));
		loadUserInfo();
		// Called right after the requests are started, not from their callbacks.
		this.listView.onRefreshComplete();
	}

	private void loadUserInfo() {
		// With no stored user, no profile request is sent.
		UserEntity user = DbQueries.queryUser();
		if (user != null) {
			JsonReqEntity jsonRegister = new JsonReqEntity();
	        jsonRegister.setUrl("/User/getInfo");
			jsonRegister.setUserID(user.userId);
			jsonRegister.setResClass(UserGetinfoResEntity.class);
			new ApiCaller().execute(jsonRegister, new LeftMenuUserInfoCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_setting:
			Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
			// SINGLE_TOP reuses a SettingsActivity already at the top of the stack instead of
			// stacking another.
			settingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(settingIntent);
			break;

		default:
			break;
		}
	}

}
